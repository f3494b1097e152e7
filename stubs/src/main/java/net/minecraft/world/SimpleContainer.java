// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    protected final NonNullList<ItemStack> items = NonNullList.m_122779_();

    public SimpleContainer(int size) {
        for (int slot = 0; slot < size; slot++) {
            items.add(ItemStack.f_41583_);
        }
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // Unlike the game, this neither calls setChanged nor clamps to the stack limit.
        items.set(slot, stack);
    }
}
