// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.RecipeBookCategories;
import net.minecraft.client.gui.components.EditBox;

/**
 * The recipe book beside a crafting grid. It opens on the search tab showing the collections
 * with known recipes; clicking a recipe's button shows it as the ghost recipe.
 */
public class RecipeBookComponent {
    private final GhostRecipe f_100269_ = new GhostRecipe();
    private final RecipeBookTabButton f_100280_ = new RecipeBookTabButton(RecipeBookCategories.CRAFTING_SEARCH);
    private final EditBox f_100281_ = new EditBox();
    private final RecipeBookPage f_100284_ = new RecipeBookPage();
    private int f_100286_;
    private boolean visible;

    public RecipeBookComponent(ClientRecipeBook book) {
        f_100284_.m_100436_(book.m_90623_(f_100280_.m_100455_()).stream().filter(RecipeCollection::m_100498_).toList(), true);
    }

    public boolean m_100385_() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!visible) {
            return false;
        }
        for (RecipeButton recipeButton : f_100284_.buttons()) {
            if (recipeButton.f_93624_ && recipeButton.m_5953_(mouseX, mouseY)) {
                f_100269_.setRecipe(recipeButton.m_100488_());
                return true;
            }
        }
        return false;
    }
}
