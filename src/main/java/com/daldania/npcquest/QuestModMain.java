/*
 * Registers the quest NPC entity type and the spawner item through deferred registers, attaches
 * them and an attribute listener to the mod event bus, and sets up a network channel with three
 * message types. The constructor can register messages on PACKET_HANDLER because that static field
 * is built when the class loads, before any instance exists. A client-only nested class registers
 * the key mapping and the entity renderer. A Forge-bus nested class keeps a boolean lock that the
 * lockth_npc command toggles and stores as JSON in the config directory.
 */
package com.daldania.npcquest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("npcquest")
public class QuestModMain {
    public static final String MOD_ID = "npcquest";

    /**
     * Entries added here are created only after this register is attached to the mod bus in the
     * constructor, so QUEST_NPC.get() works only once registration has run.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);
    
    /**
     * The supplier runs at registration time and builds the type from QuestNPC::new in
     * MobCategory.MISC with the values 0.6F and 1.8F; the string passed last repeats the registry
     * name quest_npc.
     */
    public static final RegistryObject<EntityType<QuestNPC>> QUEST_NPC = ENTITY_TYPES.register("quest_npc",
            () -> EntityType.Builder.m_20704_(QuestNPC::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.8F).m_20712_("quest_npc"));

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final RegistryObject<Item> NPC_SPAWNER_ITEM = ITEMS.register("npc_spawner", NPCSpawnerItem::new);

    public QuestModMain() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Both registers must be attached during construction, or their registry events pass
        // without them and every RegistryObject.get() fails.
        ENTITY_TYPES.register(modEventBus);
        ITEMS.register(modEventBus);
        modEventBus.addListener(this::onAttributeCreate);
        // Because an instance is registered rather than a class, Forge picks up the non-static
        // @SubscribeEvent methods of ClientHUDAndEvents.
        MinecraftForge.EVENT_BUS.register(new ClientHUDAndEvents());
        // Ids are handed out in call order: NPCDataPacket gets 0, NPCLocationPacket 1 and
        // QuestRewardPacket 2. Reordering or inserting a line shifts every later id, so decoding
        // fails against a peer that uses the old order.
        int id = 0;
        PACKET_HANDLER.registerMessage(id++, NPCDataPacket.class, NPCDataPacket::toBytes, NPCDataPacket::new, NPCDataPacket::handle);
        PACKET_HANDLER.registerMessage(id++, NPCLocationPacket.class, NPCLocationPacket::encode, NPCLocationPacket::new, NPCLocationPacket::handle);
        PACKET_HANDLER.registerMessage(id++, QuestRewardPacket.class, QuestRewardPacket::encode, QuestRewardPacket::new, QuestRewardPacket::handle);
    }

    /**
     * Supplies the attribute set for QUEST_NPC, built from PathfinderMob.m_21552_() with the
     * values 100.0, 0.0 and 1.0; a living entity type with no attributes put here cannot be
     * created.
     */
    private void onAttributeCreate(EntityAttributeCreationEvent event) {
        event.put(QUEST_NPC.get(), PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 100.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D).m_22265_());
    }

    /**
     * Loaded only in the client dist, with its static handlers attached to the mod bus
     * automatically, so none of this runs on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        // 74 is the J key; ClientHUDAndEvents.onClientTick opens the quest log on each press.
        public static final KeyMapping QUEST_LOG_KEY = new KeyMapping("key.npcquest.quest_log", 74, "key.categories.npcquest");

        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(QUEST_LOG_KEY);
        }

        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(QUEST_NPC.get(), QuestNPCRenderer::new);
        }
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeEvents {
        // TRẠNG THÁI KHÓA LỆNH TRIỆU HỒI NPC LẺ
        public static boolean isNpcLocked = false;

        // ĐƯỜNG DẪN FILE LƯU TRỮ TRẠNG THÁI KHÓA NPC VĨNH VIỄN
        private static final File LOCK_FILE = FMLPaths.CONFIGDIR.get().resolve("npcquest_lock.json").toFile();

        // Đọc trạng thái khóa từ file
        public static void loadLockState() {
            // A missing file leaves isNpcLocked as it is, which is false on first start; an
            // unreadable file, non-object JSON or a bad locked value throws inside the try and is
            // swallowed, again keeping the current value.
            if (LOCK_FILE.exists()) {
                try (FileReader reader = new FileReader(LOCK_FILE)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("locked")) {
                        isNpcLocked = json.get("locked").getAsBoolean();
                    }
                } catch (Exception ignored) {}
            }
        }

        // Lưu trạng thái khóa thẳng ra đĩa
        public static void saveLockState() {
            // Overwrites the file with one pretty-printed object such as {"locked": true}; any I/O
            // failure is ignored, and the in-memory flag keeps its new value.
            try {
                JsonObject json = new JsonObject();
                json.addProperty("locked", isNpcLocked);
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                try (FileWriter writer = new FileWriter(LOCK_FILE)) {
                    gson.toJson(json, writer);
                }
            } catch (Exception ignored) {}
        }

        // Helper lấy chuỗi song ngữ tự động an toàn
        private static String getLocalizedName(String bilingualName) {
            // Text without ## comes back unchanged; otherwise the part before the first ## is
            // returned when isVietnamese holds, and the rest when it does not.
            if (!bilingualName.contains("##")) return bilingualName;
            // The limit of 2 keeps later ## in the second part and always yields two elements:
            // "A##" gives ["A", ""], and "A##B##C" gives ["A", "B##C"].
            String[] parts = bilingualName.split("##", 2);
            // Defaults to the first part, which is what a dedicated server, or any failure while
            // reading the client options, ends up returning.
            boolean isVietnamese = true;
            try {
                if (FMLEnvironment.dist.isClient()) {
                    String lang = Minecraft.m_91087_().f_91066_.f_92075_;
                    // Any language code without vi picks the second part, so en_us turns "x##y"
                    // into y while vi_vn keeps x.
                    if (lang != null && !lang.toLowerCase().contains("vi")) isVietnamese = false;
                }
            } catch (Exception ignored) {}
            return isVietnamese ? parts[0].trim() : parts[1].trim();
        }

        // LỆNH /lockth_npc -> BẬT/TẮT KHÓA LỆNH TRIỆU HỒI NPC LẺ
        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            // Re-reads the lock file each time this event fires, so edits to the file take effect
            // at the next command registration.
            loadLockState(); // Nạp trạng thái khóa khi đăng ký lệnh
            event.getDispatcher().register(
                Commands.m_82127_("lockth_npc")
                    .executes(context -> {
                        try {
                            // Any exception from here to the end of the body, including one from
                            // fetching the player, lands in the catch below.
                            ServerPlayer player = context.getSource().m_81375_();
                            // Only players passing m_7500_ may toggle; others get the localized
                            // error and result 0, and the lock stays untouched.
                            if (!player.m_7500_()) {
                                String errMsg = getLocalizedName("§cLỗi: Chỉ người chơi ở chế độ Sáng Tạo mới được dùng lệnh này!##§cError: Only Creative players can use this command!");
                                context.getSource().m_81352_(Component.m_237113_(errMsg));
                                return 0;
                            }
                            
                            isNpcLocked = !isNpcLocked;
                            saveLockState(); // Lưu xuống đĩa vĩnh viễn

                            if (isNpcLocked) {
                                String lockMsg = getLocalizedName("§c[Hệ thống] Đã KHÓA lệnh triệu hồi NPC lẻ (0-19)!##§c[System] LOCKED individual NPC summoning commands (0-19)!");
                                context.getSource().m_288197_(() -> Component.m_237113_(lockMsg), true);
                            } else {
                                String unlockMsg = getLocalizedName("§a[Hệ thống] Đã MỞ KHÓA lệnh triệu hồi NPC lẻ (0-19)!##§a[System] UNLOCKED individual NPC summoning commands (0-19)!");
                                context.getSource().m_288197_(() -> Component.m_237113_(unlockMsg), true);
                            }
                        } catch (Exception e) {
                            String execErr = getLocalizedName("§cLỗi thực thi lệnh!##§cError executing command!");
                            context.getSource().m_81352_(Component.m_237113_(execErr));
                        }
                        // Result 1 is returned both after a toggle and after a caught exception;
                        // only the m_7500_ check yields 0.
                        return 1;
                    })
            );
        }
    }

    /**
     * Peers connect only when both report exactly "1"; the same equality test serves both
     * directions, so changing this string cuts off peers that still use the old value.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(
        new ResourceLocation(MOD_ID, "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals
    );
}
