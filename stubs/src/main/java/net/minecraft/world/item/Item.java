// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class Item {
    final int maxStackSize;
    final int maxDamage;

    Item(int maxStackSize, int maxDamage) {
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
    }

    public ItemStack m_7968_() {
        return new ItemStack(this, 1);
    }

    @Override
    public String toString() {
        // The game's toString gives only the path, without namespace.
        return String.valueOf(BuiltInRegistries.f_257033_.m_7981_(this));
    }
}
