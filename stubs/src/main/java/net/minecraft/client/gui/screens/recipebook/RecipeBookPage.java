// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;

/** Shows one button per collection, five to a row. */
public class RecipeBookPage {
    private final List<RecipeButton> f_100394_ = new ArrayList<>();
    private List<RecipeCollection> f_100399_ = List.of();

    public void m_100436_(List<RecipeCollection> collections, boolean resetPage) {
        f_100399_ = collections;
        f_100394_.clear();
        for (int index = 0; index < collections.size(); index++) {
            f_100394_.add(new RecipeButton(collections.get(index), index % 5 * 25, index / 5 * 25));
        }
    }

    List<RecipeButton> buttons() {
        return f_100394_;
    }
}
