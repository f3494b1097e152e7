// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final Inventory inventory;
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, Inventory inventory) {
        super(level);
        this.inventory = inventory;
        this.f_36095_ = new InventoryMenu(this);
        this.f_36096_ = f_36095_;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    /** Opens a menu, such as a crafting table's, or null to go back to the inventory. */
    public void openMenu(AbstractContainerMenu menu) {
        f_36096_ = menu == null ? f_36095_ : menu;
    }
}
