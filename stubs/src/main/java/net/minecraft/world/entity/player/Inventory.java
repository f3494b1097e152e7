// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** The main inventory and hotbar, 36 slots; each setChanged counts a change. */
public class Inventory extends SimpleContainer {
    public final NonNullList<ItemStack> f_35974_ = items;
    private int timesChanged;

    public Inventory() {
        super(36);
    }

    @Override
    public void m_6596_() {
        timesChanged++;
    }

    public int m_36072_() {
        return timesChanged;
    }
}
