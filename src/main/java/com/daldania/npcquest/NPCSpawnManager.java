package com.daldania.npcquest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "npcquest", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class NPCSpawnManager {

    private static final String[][] SPAWN_LOCATIONS = {
    // 🤵‍♀️ NPC 0: Nữ Thợ Rèn (Village Plains)
    {
        "ctov:village_plains",
        "ctov:large/village_plains"
    },
    // 🧑‍💼 NPC 1: Nữ Thương Nhân (Ba_bt)
    {
        "ba_bt:core_tower",
        "ba_bt:land_tower"
    },
    // 🦸‍♀️ NPC 2: Người bảo vệ làng (Taiga)
    {
        "ctov:village_taiga",
        "ctov:large/village_taiga"
    },
    // 🧙‍♀️ NPC 3: Nữ Pháp Sư (Savanna)
    {
        "ctov:village_savanna",
        "ctov:large/village_savanna"
    },
    // 🌲 NPC 4: Tinh Linh Thiên Nhiên (Snowy_igloo)
    {
        "ctov:village_snowy",
        "ctov:large/village_snowy_igloo"
    },
    // 🌑 NPC 5: Bóng Ma Hư Không (Dark_forest)
    {
        "ctov:village_dark_forest",
        "ctov:large/village_dark_forest"
    },
    // 🎯 NPC 6: Nữ Cung Thủ Tinh Anh (Jungle)
    {
        "ctov:village_jungle",
        "ctov:large/village_jungle"
    },
    // 🔮 NPC 7: Pháp sư bóng đêm (Mountain)
    {
        "ctov:village_mountain",
        "ctov:large/village_mountain"
    },
    // 🐟 NPC 8: Người cá Koia (Mesa / Badlands)
    {
        "ctov:village_mesa",
        "ctov:large/village_mesa"
    },
    // ❄️ NPC 9: Công Chúa Băng Giá (Swamp)
    {
        "ctov:village_swamp",
        "ctov:large/village_swamp"
    },
    // ⚔️ NPC 10: Nữ Thợ Săn Tiền Thưởng (Beach)
    {
        "ctov:village_beach",
        "ctov:medium/village_beach"
    },
    // 🕵️‍♂️ NPC 11: Hiệp sĩ đã nghỉ hưu (Underground)
    {
        "ctov:village_underground",
        "ctov:large/village_underground"
    },
    // 🏴‍☠️ NPC 12: Hiệp sĩ chỉ huy Padia (Mushroom)
    {
        "ctov:village_mushroom",
        "ctov:large/village_mushroom"
    },
    // 🏴‍☠️ NPC 13: Hoàng tử của vương quốc Manacas đổ nát (Plains Fortified)
    {
        "ctov:village_plains_fortified",
        "ctov:large/village_plains_fortified"
    },
    // 🏴‍☠️ NPC 14: Công chúa của Vương quốc Lumina đổ nát (Desert)
    {
        "ctov:village_desert_oasis",
        "ctov:medium/village_desert"
    },
    // 🏴‍☠️ NPC 15: Nữ hiệp sĩ hoàng gia thuộc phái đoàn kỵ sĩ Saritio (Christmas)
    {
        "ctov:village_christmas",
        "ctov:large/village_christmas"
    },
    // 🏴‍☠️ NPC 16: Pháp sư thánh Pilymus thuộc phái đoàn hiệp sĩ Sairtio, dưới trướng Tổ chức Lones (Small Village)
    {
        "ctov:small_village",
        "ctov:large/village_desert_oasis"
    },
    // 🏴‍☠️ NPC 17: Hiền nhân Amber thuộc Hội Lones (Jungle)
    {
        "ctov:medium_village",
        "ctov:large/village_jungle_tree"
    },
    // 🏴‍☠️ NPC 18: Nữ hoàng Malene thành quốc Sairtio (Badlands / Mesa)
    {
        "ctov:large_village",
        "ctov:large/village_mesa_fortified"
    },
    // 🏴‍☠️ NPC 19: Sứ giả của một vị thần (Mountain Alpine)
    {
        "ctov:village_mountain_alpine",
        "ctov:medium/village_mountain_alpine"
    }
};

    // Bilingual NPC names: "Vietnamese##English"
    private static final String[] NPC_NAMES = {
        "Nữ Thợ Rèn##Female Blacksmith", // NPC 0
        "Nữ Thương Nhân##Wandering Merchant", // NPC 1
        "Người bảo vệ làng##Village protector", // NPC 2
        "Nữ Pháp Sư##Female magician", // NPC 3
        "Tinh Linh Thiên Nhiên##Nature Spirit", // NPC 4
        "Bóng Ma Hư Không##Void Phantom", // NPC 5
        "Nữ Cung Thủ Tinh Anh##Elite Female Archer", // NPC 6
        "Pháp sư bóng đêm##Dark magician", // NPC 7
        "Người cá Koia##Koia fish people", // NPC 8
        "Công Chúa Băng Giá##Ice Princess", // NPC 9
        "Nữ Thợ Săn Tiền Thưởng##Bounty Hunter", // NPC 10
        "Hiệp sĩ đã nghỉ hưu##Retired Knight", // NPC 11
        "Hiệp sĩ chỉ huy Padia##Knight Commander Padia", // NPC 12
        "Hoàng tử của vương quốc Manacas đổ nát##Prince of the ruined kingdom of Manacas", // NPC 13
        "Công chúa của Vương quốc Lumina đổ nát##Princess of the Ruined Kingdom of Lumina", // NPC 14
        "Nữ hiệp sĩ hoàng gia thuộc phái đoàn kỵ sĩ Saritio.##Royal Knightess, member of the Saritio Knight Delegation", // NPC 15
        "Pháp sư thánh Pilymus thuộc phái đoàn hiệp sĩ Sairtio, dưới trướng Tổ chức Lones##Holy Mage Pilymus of the Saritio Knight Delegation, under the Lones Organization", // NPC 16
        "Hiền nhân Amber thuộc Hội Lones##Sage Amber of the Lones Order", // NPC 17
        "Nữ hoàng Malene thành quốc Sairtio##Queen Malene [Holy Sovereign of Saritio]", // NPC 18
        "Sứ giả của một vị thần##Messenger of a god", // NPC 19
    };

    // Color codes for NPC names
private static final String[] NPC_COLORS = {
         "§c", // NPC 0
        "§6", // NPC 1
        "§e", // NPC 2
        "§a", // NPC 3
        "§b", // NPC 4
        "§9", // NPC 5
        "§d", // NPC 6
        "§5", // NPC 7
        "§f", // NPC 8
        "§2", // NPC 9
        "§3", // NPC 10
        "§4", // NPC 11
        "§c", // NPC 12
        "§6", // NPC 13
        "§e", // NPC 14
        "§a", // NPC 15
        "§b", // NPC 16
        "§9", // NPC 17
        "§d", // NPC 18
        "§5", // NPC 19
    };

    /**
     * Both arrays are indexed by NPC id 0..19 and must stay the same length as SPAWN_LOCATIONS,
     * NPC_NAMES and NPC_COLORS; id 20 or more would throw on any of them.
     */
    private static boolean[] spawnedNpcs = new boolean[20];
    private static BlockPos[] spawnedPos = new BlockPos[20];

    /**
     * Starts empty so the first player tick always differs from it and loads the saved state;
     * while it is empty, saveSpawns writes nothing.
     */
    private static String currentWorldKey = "";
    /**
     * Shared by every player because it is static, so with two players online each one advances it
     * and a search runs every 100 ticks in total, not per player.
     */
    private static int locateCooldown = 0;

    // --- Logic lưu trữ: Gắn mác theo tên Server/Thế giới thật ---
    private static String getServerWorldKey(ServerLevel level) {
        // Lấy tên thế giới
        String rawName = level.m_7654_().m_129910_().m_5462_();
        String safeName = rawName.replaceAll("[^a-zA-Z0-9_]", ""); // Xóa ký tự lạ
        // The seed is appended so two worlds with the same name but different seeds keep separate
        // entries, e.g. "My World!" with seed 42 gives "World_MyWorld_42".
        return "World_" + safeName + "_" + level.m_7328_(); // Gắn thêm Seed
    }

    /**
     * Clears both arrays first, so a missing file, missing world entry or unreadable JSON all
     * leave every NPC marked as not spawned.
     */
    private static void loadSpawns(String worldKey) {
        for (int i = 0; i < 20; i++) {
            spawnedNpcs[i] = false;
            spawnedPos[i] = null;
        }

        File file = FMLPaths.CONFIGDIR.get().resolve("npcquest_spawns.json").toFile();
        if (!file.exists())
            return;

        try (FileReader reader = new FileReader(file)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            if (root.has(worldKey)) {
                JsonObject worldData = root.getAsJsonObject(worldKey);
                for (int i = 0; i < 20; i++) {
                    if (worldData.has(String.valueOf(i))) {
                        spawnedNpcs[i] = worldData.get(String.valueOf(i)).getAsBoolean();
                        // Đọc lại tọa độ nếu NPC đã từng sinh ra
                        if (worldData.has(i + "_x")) {
                            spawnedPos[i] = new BlockPos(
                                    worldData.get(i + "_x").getAsInt(),
                                    worldData.get(i + "_y").getAsInt(),
                                    worldData.get(i + "_z").getAsInt());
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rewrites the whole file but replaces only the current world's entry, so entries for other
     * worlds stay as they were read.
     */
    private static void saveSpawns() {
        if (currentWorldKey.isEmpty())
            return;
        File file = FMLPaths.CONFIGDIR.get().resolve("npcquest_spawns.json").toFile();

        JsonObject root = new JsonObject();
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                // If the existing file cannot be parsed, root stays empty and the write below
                // drops every other world's entry.
                root = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (Exception e) {
            }
        }

        JsonObject worldData = new JsonObject();
        for (int i = 0; i < 20; i++) {
            worldData.addProperty(String.valueOf(i), spawnedNpcs[i]);
            // Ghi tọa độ vào file JSON
            if (spawnedPos[i] != null) {
                worldData.addProperty(i + "_x", spawnedPos[i].m_123341_());
                worldData.addProperty(i + "_y", spawnedPos[i].m_123342_());
                worldData.addProperty(i + "_z", spawnedPos[i].m_123343_());
            }
        }
        // A position is written only when it is non-null, so a world entry can have "i": true
        // without coordinates, and loadSpawns then leaves that position null.
        root.add(currentWorldKey, worldData);

        try (FileWriter writer = new FileWriter(file)) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            gson.toJson(root, writer);
        } catch (Exception e) {
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only on the logical server, at the end of each player tick; the cast to ServerLevel
        // below relies on this check.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_())
            return;

        Player player = event.player;
        ServerLevel level = (ServerLevel) player.m_9236_();

        // 1. TỰ ĐỘNG PHÁT HIỆN THẾ GIỚI ĐÃ THAY ĐỔI
        String newWorldKey = getServerWorldKey(level);
        // Every world switch reloads from disk, so in-memory flags for the previous world are not
        // saved here; they rely on saveSpawns having run at each spawn.
        if (!newWorldKey.equals(currentWorldKey)) {
            loadSpawns(newWorldKey);
            currentWorldKey = newWorldKey;
        }

        // 200 ticks is 10 seconds at 20 ticks per second; it is keyed on the player's own tick
        // count, so each player gets a refresh on their own schedule.
        if (player.f_19797_ % 200 == 0) { // Gửi 10 giây/lần
            for (int i = 0; i < 20; i++) {
                if (spawnedPos[i] != null) {
                    QuestModMain.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> (ServerPlayer) player),
                            new NPCLocationPacket(i, spawnedPos[i]));
                }
            }
        }

        locateCooldown++;
        if (locateCooldown >= 100) {
            locateCooldown = 0;
            BlockPos playerPos = player.m_20183_();

            int targetNpcId = -1;
            for (int i = 0; i < 20; i++) {
                if (!spawnedNpcs[i]) {
                    targetNpcId = i;
                    // Only the first NPC id not yet spawned is searched for, so a later NPC is
                    // never located this way until every lower id has spawned once.
                    break;
                }
            }
            if (targetNpcId != -1) {
                for (String structIdStr : SPAWN_LOCATIONS[targetNpcId]) {
                    ResourceLocation res = new ResourceLocation(structIdStr);
                    var registry = level.m_9598_().m_175515_(Registries.f_256944_);

                    // Tạo khóa tài nguyên cho cấu trúc
                    ResourceKey<Structure> structKey = ResourceKey.m_135785_(Registries.f_256944_, res);

                    // The id is tried first as a single structure, and only when no such structure
                    // is registered as a structure tag, so one string can name either.
                    Optional<Holder.Reference<Structure>> holder = registry.m_203636_(structKey);

                    if (holder.isPresent()) {
                        // The search stops at the first structure found within 150 (in the units
                        // that search uses) and returns right away, so at most one NPC spawns per
                        // search and the second id is tried only if the first finds nothing.
                        Pair<BlockPos, Holder<Structure>> structurePair = level.m_7726_().m_8481_()
                                .m_223037_(level, HolderSet.m_205809_(holder.get()),
                                         playerPos, 150, false);
                        if (structurePair != null) {
                            spawnNPCAtLocation(level, structurePair.getFirst(), targetNpcId, player);
                            return;
                        }
                    } else {
                        // Nếu không phải cấu trúc đơn lẻ, check Tag
                        TagKey<Structure> tagKey = TagKey.m_203882_(Registries.f_256944_, res);
                        Optional<HolderSet.Named<Structure>> tagOptional = registry.m_203431_(tagKey);
                        if (tagOptional.isPresent()) {
                            Pair<BlockPos, Holder<Structure>> tagStructurePair = level.m_7726_().m_8481_()
                                    .m_223037_(level, tagOptional.get(),
                                             playerPos, 150, false);
                            if (tagStructurePair != null) {
                                spawnNPCAtLocation(level, tagStructurePair.getFirst(), targetNpcId, player);
                                return;
                            }
                        }
                    }
                }
            }
        }

// 2. DÒ CẤU TRÚC ĐANG ĐỨNG TRONG LÒNG (HOẶC DƯỚI CHÂN)
        if (player.f_19797_ % 100 == 0) {
            StructureManager structureManager = level.m_215010_();
            var structureRegistry = level.m_9598_().m_175515_(Registries.f_256944_);

            // Hàm này quét mọi cấu trúc bao quanh vị trí người chơi, dù ở trên núi hay dưới hầm
            Map<Structure, LongSet> structuresAt = structureManager.m_220522_(player.m_20183_());

            for (Structure struct : structuresAt.keySet()) {
                ResourceLocation structId = structureRegistry.m_7981_(struct);
                if (structId != null) {
                    checkAndSpawnNPC(level, player, structId.toString());
                }
            }
        }
    }

    /**
     * Stops at the first NPC id whose list contains this structure id, so if two NPCs share an id
     * only the lower one is ever considered.
     */
    private static void checkAndSpawnNPC(ServerLevel level, Player player, String structureId) {
        for (int i = 0; i < 20; i++) {
            for (String allowedStruct : SPAWN_LOCATIONS[i]) {
                if (structureId.equals(allowedStruct)) {

                    boolean hasNpcNearby = false;

                    // Quét bán kính 150 block quanh người chơi
                    for (QuestNPC npc : level.m_45976_(QuestNPC.class, player.m_20191_().m_82400_(150.0))) {
                        if (npc.getSkinId() == i) {
                            hasNpcNearby = true;
                            break;
                        }
                    }

                    // Nếu vùng này chưa có NPC, thì mới đẻ ngay tại chân người chơi
                    if (!hasNpcNearby) {
                        spawnNPCAtLocation(level, player.m_20183_(), i, player);
                    }
                    return;
                }
            }
        }
    }

    private static void spawnNPCAtLocation(ServerLevel level, BlockPos pos, int skinId, Player player) {
        // 1. Tìm điểm ban đầu từ heightmap
        BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos);

        // 2. Phòng hờ: Nếu đang ở trong hang động kín hoặc dưới cây cối, quét lùi lên
        // trời
        while (!level.m_46859_(spawnPos) && spawnPos.m_123342_() < 319) {
            spawnPos = spawnPos.m_7494_();
        }

        // 3. Nạp chunk rồi quét từ trên xuống tìm khối rắn đầu tiên
        int chunkX = spawnPos.m_123341_() >> 4;
        int chunkZ = spawnPos.m_123343_() >> 4;
        // Loading the chunk before the column scan lets the block reads below see real data
        // instead of an unloaded chunk.
        level.m_6325_(chunkX, chunkZ); // Nạp chunk để đọc được dữ liệu block

        // The column scan covers y 319 down to -59; -60 itself is never checked.
        int minY = -60; // Giới hạn dưới của vòng quét
        int topY = 319;

        // Quét từ trên xuống dưới
        for (int y = topY; y > minY; y--) {
            BlockPos checkPos = new BlockPos(spawnPos.m_123341_(), y, spawnPos.m_123343_());
            BlockState state = level.m_8055_(checkPos);

            // BỎ QUA: Không khí và các khối thuộc hai tag bị loại trừ
            if (state.m_60795_() || state.m_204336_(BlockTags.f_13035_) || state.m_204336_(BlockTags.f_13106_)) {
                continue;
            }

            // Khối rắn đầu tiên tìm thấy: đứng ngay trên đó nếu không thấp hơn vị trí hiện tại
            if (y >= spawnPos.m_123342_()) {
                spawnPos = checkPos.m_7494_();
            }
            break;
        }

        // 4. Nếu vị trí bị chặn, đẩy lên đến khi có chỗ trống
        while (!level.m_46859_(spawnPos) && spawnPos.m_123342_() < 319) {
            spawnPos = spawnPos.m_7494_();
        }

        QuestNPC npc = QuestModMain.QUEST_NPC.get().m_20615_(level);
        if (npc != null) {
            npc.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 0.0f, 0.0f);
            npc.setSkinId(skinId);

            // Set NPC custom name with colored text
            String localizedName = NPC_COLORS[skinId] + "§l" + getLocalizedName(NPC_NAMES[skinId]);
            npc.m_6593_(Component.m_237113_(localizedName)); // setCustomName → m_6593_
            npc.m_20340_(true); // setCustomNameVisible → m_20340_

            try {
                String targetFileName = "npcquest_quests_" + skinId + ".json";
                File file = FMLPaths.CONFIGDIR.get().resolve(targetFileName).toFile();
                if (file.exists()) {
                    try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                        JsonObject root = JsonParser.parseReader(reader)
                                .getAsJsonObject();
                        JsonArray questsArray = root.getAsJsonArray("quests");
                        // At most 100 quest strings are copied, in file order into slots 0..99; a
                        // non-string entry throws, and the exception is swallowed so earlier slots
                        // stay set and the NPC still spawns.
                        for (int j = 0; j < 100 && j < questsArray.size(); j++) {
                            npc.setQuestData(j, questsArray.get(j).getAsString());
                        }
                    }
                }
            } catch (Exception e) {
            }

            level.m_7967_(npc);

            // Marked spawned and saved only after the entity is added, so if creation returns null
            // nothing is recorded and the search tries again later.
            spawnedNpcs[skinId] = true;
            spawnedPos[skinId] = spawnPos; // Lưu vào bộ nhớ RAM

            saveSpawns(); // Lưu tọa độ xuống file JSON

            // Bắn tín hiệu tọa độ về màn hình Client ngay lập tức
            QuestModMain.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> (ServerPlayer) player),
                    new NPCLocationPacket(skinId, spawnPos));
        }
    }

    /**
     * Text without "##" is returned as is; otherwise the part before the first "##" is Vietnamese
     * and the rest is English.
     */
    private static String getLocalizedName(String bilingualName) {
        if (!bilingualName.contains("##"))
            return bilingualName;
        String[] parts = bilingualName.split("##", 2);
        boolean isVi = true;
        try {
            // On a dedicated server, or if reading the client language throws, isVi stays true and
            // the Vietnamese name is used; on a client it checks whether the language code
            // contains "vi".
            if (FMLEnvironment.dist.isClient()) {
                String lang = Minecraft.m_91087_().f_91066_.f_92075_;
                if (lang != null && !lang.toLowerCase().contains("vi"))
                    isVi = false;
            }
        } catch (Exception e) {

        }
        return isVi ? parts[0].trim() : parts[1].trim();

    }
}
