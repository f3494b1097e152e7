// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.world.inventory.CraftingMenu;

/** A crafting table's screen; clicks go to its recipe book. */
public class CraftingScreen extends Screen {
    private final CraftingMenu menu;
    private final RecipeBookComponent recipeBookComponent;

    public CraftingScreen(CraftingMenu menu, ClientRecipeBook book) {
        this.menu = menu;
        this.recipeBookComponent = new RecipeBookComponent(book);
    }

    public CraftingMenu m_6262_() {
        return menu;
    }

    public RecipeBookComponent m_5564_() {
        return recipeBookComponent;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return recipeBookComponent.mouseClicked(mouseX, mouseY, button);
    }
}
