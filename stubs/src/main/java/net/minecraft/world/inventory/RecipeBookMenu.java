// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * A crafting menu: slot 0 is the result, slots 1..w*h the grid, then the player's 36 inventory
 * slots.
 */
public abstract class RecipeBookMenu<C extends Container> extends AbstractContainerMenu {
    private final Player player;
    private final TransientCraftingContainer craftSlots;
    private final SimpleContainer resultSlots = new SimpleContainer(1);

    protected RecipeBookMenu(int containerId, int width, int height, Player player) {
        super(containerId);
        this.player = player;
        this.craftSlots = new TransientCraftingContainer(this, width, height);
        f_38839_.add(new Slot(resultSlots, 0));
        for (int slot = 0; slot < width * height; slot++) {
            f_38839_.add(new Slot(craftSlots, slot));
        }
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            f_38839_.add(new Slot(player.m_150109_(), slot));
        }
    }

    public int m_6635_() {
        return craftSlots.m_39347_();
    }

    public int m_6656_() {
        return craftSlots.m_39346_();
    }

    /** Puts the first matching crafting recipe's result into slot 0, or nothing. */
    @Override
    public void m_6199_(Container container) {
        Level level = player.m_9236_();
        ItemStack result = ItemStack.f_41583_;
        for (Recipe<?> recipe : level.m_7465_().m_44051_()) {
            if (recipe instanceof CraftingRecipe craftingRecipe && craftingRecipe.m_5818_(craftSlots, level)) {
                result = craftingRecipe.m_5874_(craftSlots, null);
                break;
            }
        }
        resultSlots.m_6836_(0, result);
    }

    /**
     * The player takes the result: the craft event fires with the grid, then one item goes from
     * each non-empty grid slot. Returns the crafted stack.
     */
    public ItemStack takeResult() {
        ItemStack crafted = resultSlots.m_8020_(0);
        if (crafted.m_41619_()) {
            return ItemStack.f_41583_;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, crafted, craftSlots));
        for (int slot = 0; slot < craftSlots.m_6643_(); slot++) {
            craftSlots.m_7407_(slot, 1);
        }
        m_6199_(craftSlots);
        return crafted;
    }
}
