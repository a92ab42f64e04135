// Stand-in for the game (stubs/, not Minecraft's code): a count of one item, with its tag.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.f_41852_, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public Item m_41720_() { return item; }

    public int m_41613_() { return count; }

    public void setCount(int count) { this.count = count; }

    public boolean isEmpty() { return item == Items.f_41852_ || count <= 0; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = new ItemStack(item, count);
        // The copy shares the tag object with this stack, while the game's copy gets its own copy
        // of the tag.
        copy.tag = tag;
        return copy;
    }

    public boolean stacksWith(ItemStack other) { return item == other.item && Objects.equals(tag, other.tag); }
}
