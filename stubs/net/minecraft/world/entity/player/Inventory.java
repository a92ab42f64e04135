// Stand-in for the game (stubs/, not Minecraft's code): 36 slots; adding merges into matching stacks first.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final ItemStack[] items = new ItemStack[36];
    public int selected;

    public Inventory() { java.util.Arrays.fill(items, ItemStack.EMPTY); }

    public ItemStack getSelected() { return items[selected]; }

    public boolean m_150079_(ItemStack stack) {
        // Merges in plain slot order; the game's inventory first tries the selected slot and then
        // the offhand.
        for (ItemStack slot : items) {
            if (stack.isEmpty()) return true;
            if (!slot.isEmpty() && slot.stacksWith(stack)) {
                int moved = Math.min(stack.m_41613_(), slot.m_41720_().getMaxStackSize() - slot.m_41613_());
                slot.setCount(slot.m_41613_() + moved);
                stack.setCount(stack.m_41613_() - moved);
            }
        }
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                int moved = Math.min(stack.m_41613_(), stack.m_41720_().getMaxStackSize());
                items[i] = stack.copyWithCount(moved);
                stack.setCount(stack.m_41613_() - moved);
            }
        }
        return stack.isEmpty();
    }
}
