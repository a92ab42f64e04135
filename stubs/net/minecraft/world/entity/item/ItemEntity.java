// Stand-in for the game (stubs/, not Minecraft's code): a stack of items lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("item")), level);
        // The item starts at rest here, while the game gives a newly dropped item a small random
        // push.
        m_7678_(x, y, z, 0.0F, 0.0F);
        item = stack.copyWithCount(stack.m_41613_());
    }

    public ItemStack getItem() { return item; }

    /**
     * Saves nothing here; the game writes the stack into the tag.
     */
    @Override protected void m_7380_(CompoundTag tag) {}

    @Override protected void m_7378_(CompoundTag tag) {}
}
