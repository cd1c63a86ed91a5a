// Stand-in (stubs/) for Minecraft's Inventory: 36 main slots (0-8 the hotbar), 4 armor slots and
// the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final NonNullList<ItemStack> items = new NonNullList<>(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = new NonNullList<>(4, ItemStack.f_41583_);
    public int f_35977_;

    public int m_6643_() {
        return items.size();
    }

    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    /**
     * Fills the first empty slot, never merging; Minecraft merges into matching stacks first and
     * rejects an empty stack.
     */
    public boolean m_36054_(ItemStack stack) {
        for (int slot = 0; slot < items.size(); slot++) {
            if (items.get(slot).m_41619_()) {
                items.set(slot, stack);
                return true;
            }
        }
        return false;
    }

    public void m_6211_() {
        items.replaceAll(stack -> ItemStack.f_41583_);
        f_35975_.replaceAll(stack -> ItemStack.f_41583_);
    }
}
