// Stand-in for the game (stubs/, not Minecraft's code): an entity on one side, with its id, position, name and synched data.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity {
    private static final EntityDataAccessor<Optional<Component>> DATA_CUSTOM_NAME = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.OPTIONAL_COMPONENT);
    private static final EntityDataAccessor<Boolean> DATA_CUSTOM_NAME_VISIBLE = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.BOOLEAN);
    private static int nextId = 1;

    private final EntityType<?> type;
    private final Level level;
    private int id = nextId++;
    public int f_19797_;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    /**
     * The random is seeded with the entity's id, so rolls repeat from run to run, unlike the
     * game's unseeded entity random. setId does not reseed it.
     */
    protected final Random random = new Random(id);
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean removed;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private float maxUpStep = 0.6F;
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        f_19804_.m_135372_(DATA_CUSTOM_NAME, Optional.empty());
        f_19804_.m_135372_(DATA_CUSTOM_NAME_VISIBLE, false);
        m_8097_();
    }

    protected void m_8097_() {}

    public int m_19879_() { return id; }

    public void setId(int id) { this.id = id; }

    public Level m_9236_() { return level; }

    public EntityType<?> m_6095_() { return type; }

    public SynchedEntityData getEntityData() { return f_19804_; }

    public Random getRandom() { return random; }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setRot(yRot, xRot);
    }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public int m_146904_() { return (int) Math.floor(y); }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_6593_(Component name) { f_19804_.m_135381_(DATA_CUSTOM_NAME, Optional.ofNullable(name)); }

    public void m_20340_(boolean visible) { f_19804_.m_135381_(DATA_CUSTOM_NAME_VISIBLE, visible); }

    public boolean m_8077_() { return f_19804_.m_135370_(DATA_CUSTOM_NAME).isPresent(); }

    public Component m_7770_() { return f_19804_.m_135370_(DATA_CUSTOM_NAME).orElse(null); }

    /**
     * Without a custom name, this gives the bare registry path as literal text, where the game
     * gives the entity type's translated description.
     */
    public Component m_5446_() { return m_8077_() ? m_7770_() : Component.m_237113_(ForgeRegistries.ENTITY_TYPES.getKey(type).getPath()); }

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public boolean m_6084_() { return !removed; }

    public boolean isRemoved() { return removed; }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    public float m_20206_() { return type.getHeight(); }

    public AABB m_20191_() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    /** An invulnerable entity takes damage only from a Creative player. */
    public boolean isInvulnerableTo(DamageSource source) {
        // This skips the game's damage-type checks (bypass, fire and fall) and its rule that a
        // removed entity is invulnerable to everything.
        return invulnerable && !(source.m_7639_() instanceof Player p && p.m_7500_());
    }

    public void m_274367_(float maxUpStep) { this.maxUpStep = maxUpStep; }

    /** Forge's data that mods keep on an entity. */
    public CompoundTag getPersistentData() { return persistentData; }

    public boolean m_6144_() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public boolean m_5833_() { return false; }

    public boolean m_6094_() { return false; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** A right-click on this entity by the player. */
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /**
     * Only the tick count advances here; the game's base tick also handles fire, water, portals
     * and more.
     */
    public void m_8119_() { f_19797_++; }

    /** The packet that makes this entity's client copy. */
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

    protected abstract void m_7380_(CompoundTag tag);

    protected abstract void m_7378_(CompoundTag tag);

    /**
     * The game saves position and rotation as lists and the name as JSON. This writes separate
     * fields and plain text instead, and leaves out Forge's persistent data.
     */
    public CompoundTag save(CompoundTag tag) {
        tag.m_128359_("id", ForgeRegistries.ENTITY_TYPES.getKey(type).toString());
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putDouble("YRot", yRot);
        tag.putDouble("XRot", xRot);
        if (m_8077_()) tag.m_128359_("CustomName", m_7770_().getString());
        tag.m_128405_("CustomNameVisible", f_19804_.m_135370_(DATA_CUSTOM_NAME_VISIBLE) ? 1 : 0);
        tag.m_128405_("Invulnerable", invulnerable ? 1 : 0);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        m_7678_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), (float) tag.getDouble("YRot"), (float) tag.getDouble("XRot"));
        if (tag.m_128441_("CustomName")) m_6593_(Component.m_237113_(tag.m_128461_("CustomName")));
        m_20340_(tag.m_128451_("CustomNameVisible") == 1);
        invulnerable = tag.m_128451_("Invulnerable") == 1;
        m_7378_(tag);
    }
}
