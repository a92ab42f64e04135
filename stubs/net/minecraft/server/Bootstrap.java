// Stand-in for the game (stubs/, not Minecraft's code): registers the vanilla blocks, items and entities of the stand-in.
package net.minecraft.server;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public final class Bootstrap {
    private Bootstrap() {}

    /**
     * Registers only a handful of vanilla blocks, items and entity types here, while the game's
     * bootstrap registers all of them.
     */
    public static void bootStrap() {
        block("air", Blocks.AIR);
        block("grass_block", Blocks.GRASS_BLOCK);
        block("dirt", Blocks.DIRT);
        block("stone", Blocks.STONE);
        block("oak_log", Blocks.OAK_LOG);
        block("oak_leaves", Blocks.OAK_LEAVES);
        block("diamond_ore", Blocks.DIAMOND_ORE);
        ForgeRegistries.ITEMS.register(new ResourceLocation("air"), Items.f_41852_);
        for (String item : new String[] { "diamond", "bread", "emerald", "iron_ingot" })
            ForgeRegistries.ITEMS.register(new ResourceLocation(item), new Item(new Item.Properties()));
        // Making a player from its type throws here, while the game's player type makes nothing
        // and gives null.
        EntityType<PathfinderMob> player = EntityType.Builder.<PathfinderMob>m_20704_((type, level) -> {
            throw new IllegalStateException("Players are made by the server");
        }, MobCategory.MISC).m_20712_("player");
        mob("player", player, 20.0D, 0.1D);
        mob("zombie", EntityType.Builder.m_20704_(PathfinderMob::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("zombie"), 20.0D, 0.23D);
        mob("skeleton", EntityType.Builder.m_20704_(PathfinderMob::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F).m_20712_("skeleton"), 20.0D, 0.25D);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("item"), EntityType.Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item"));
        mob("pig", EntityType.Builder.m_20704_(PathfinderMob::new, MobCategory.CREATURE).m_20699_(0.9F, 0.9F).m_20712_("pig"), 10.0D, 0.25D);
    }

    private static void block(String id, Block block) { ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block); }

    private static void mob(String id, EntityType<PathfinderMob> type, double health, double speed) {
        type.attributes = Mob.m_21552_().m_22268_(Attributes.f_22276_, health).m_22268_(Attributes.f_22279_, speed).m_22265_();
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
    }
}
