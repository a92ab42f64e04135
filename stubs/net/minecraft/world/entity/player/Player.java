// Stand-in for the game (stubs/, not Minecraft's code): a player on one side. In single player both sides' players
// share one inventory and one abilities object, as the game keeps them in step; messages go to the one client's screen.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Player extends LivingEntity {
    /** Forge's key, in the persistent data, of the part that a player keeps when they die. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final Inventory inventory;
    private final Abilities abilities;

    @SuppressWarnings("unchecked")
    protected Player(Level level, Inventory inventory, Abilities abilities) {
        super((EntityType<? extends LivingEntity>) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("player")), level);
        this.inventory = inventory;
        this.abilities = abilities;
    }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    public boolean m_7500_() { return abilities.f_35937_; }

    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    /** Drops the stack at the player's feet as an item entity. */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        // An empty stack still drops an entity here; the game returns null for it.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    /**
     * The hand is ignored; the game returns the offhand item for the off hand.
     */
    @Override public ItemStack m_21120_(InteractionHand hand) { return inventory.getSelected(); }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override protected void m_7380_(CompoundTag tag) {}

    @Override protected void m_7378_(CompoundTag tag) {}
}
