// Stand-in for the game (stubs/, not Minecraft's code): an entity with attributes and health, which dies at 0.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        if (type.attributes == null) throw new IllegalStateException("Entity " + type + " has no attributes");
        attributes = type.attributes;
        health = (float) getAttributeValue(Attributes.f_22276_);
    }

    public double getAttributeValue(Attribute attribute) { return attributes.getValue(attribute); }

    public float getHealth() { return health; }

    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }

    @Override public boolean m_6094_() { return m_6084_() && !m_5833_(); }

    public boolean m_7301_(MobEffectInstance effect) { return true; }

    public ItemStack m_21120_(InteractionHand hand) { return ItemStack.EMPTY; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike the game, this has no armor, no hurt cooldown after a hit, and ignores a
        // cancelled death event. It also discards the entity at once instead of first playing the
        // death animation.
        if (m_9236_().m_5776_() || !m_6084_() || isInvulnerableTo(source)) return false;
        health = Math.max(0, health - amount);
        if (health <= 0) {
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
            discard();
        }
        return true;
    }

    @Override protected void m_7380_(CompoundTag tag) { tag.putDouble("Health", health); }

    @Override protected void m_7378_(CompoundTag tag) { if (tag.m_128441_("Health")) health = (float) tag.getDouble("Health"); }
}
