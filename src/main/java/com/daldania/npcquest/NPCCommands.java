/*
 * Registers twenty chat commands, npc_0 to npc_19, each of which spawns a QuestNPC at the sender's
 * position with the skin, coloured bold name and quest list for that index. A command first passes
 * a Creative-mode check and the admin lock flag in QuestModMain.ForgeEvents. It then configures
 * the entity, fills its quest slots from a per-index JSON file in the config directory and hands
 * it to the level. NPC_NAMES and NPC_COLORS are read by the same index, and every player-facing
 * string, including those names, goes through getLocalizedName to pick its Vietnamese or English
 * half.
 */
package com.daldania.npcquest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber(modid = "npcquest", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class NPCCommands {

    // Danh sách tên NPC song ngữ (Việt ## English)
    private static final String[] NPC_NAMES = {
            "Nữ Thợ Rèn##Female Blacksmith",         // 0
            "Nữ Thương Nhân##Wandering Merchant",    // 1
            "Người bảo vệ làng##Village protector",  // 2
            "Nữ Pháp Sư##Female magician",           // 3
            "Tinh Linh Thiên Nhiên##Nature Spirit",  // 4
            "Bóng Ma Hư Không##Void Phantom",        // 5
            "Nữ Cung Thủ Tinh Anh##Elite Female Archer", // 6
            "Pháp sư bóng đêm##Dark magician",       // 7
            "Người cá Koia##Koia fish people",       // 8
            "Công Chúa Băng Giá##Ice Princess",      // 9
            "Nữ Thợ Săn Tiền Thưởng##Bounty Hunter", // 10
            "Hiệp sĩ đã nghỉ hưu##Retired Knight",   // 11
            "Hiệp sĩ chỉ huy Padia##Knight Commander Padia", // 12
            "Hoàng tử của vương quốc Manacas đổ nát##Prince of the ruined kingdom of Manacas", // 13
            "Công chúa của Vương quốc Lumina đổ nát##Princess of the Ruined Kingdom of Lumina", // 14
            "Nữ hiệp sĩ hoàng gia thuộc phái đoàn kỵ sĩ Saritio.##Royal Knightess, member of the Saritio Knight Delegation", // 15
            "Pháp sư thánh Pilymus thuộc phái đoàn hiệp sĩ Sairtio, dưới trướng Tổ chức Lones##Holy Mage Pilymus of the Saritio Knight Delegation, under the Lones Organization", // 16
            "Hiền nhân Amber thuộc Hội Lones##Sage Amber of the Lones Order", // 17
            "Nữ hoàng Malene thánh quốc Sairtio##Queen Malene [Holy Sovereign of Saritio]", // 18
            "Sứ giả của một vị thần##Messenger of a god" // 19
    };

    // Bảng màu tương ứng với tên từng NPC
    private static final String[] NPC_COLORS = {
            "§c", "§6", "§e", "§a", "§b", "§9", "§d", "§5", "§f", // 0 - 8
            "§2", "§3", "§4", "§c", "§6", "§e", "§a", "§b", "§9", "§d", "§5" // 9 - 19
    };

    // HÀM HỖ TRỢ ĐA NGÔN NGỮ
    private static String getLocalizedName(String bilingualName) {
        // Strings without the ## separator are returned untouched, so plain text passes through in
        // every language.
        if (!bilingualName.contains("##")) return bilingualName;
        // The limit of 2 splits only at the first ##, so a later ## stays inside the English half;
        // for example "A##B##C" gives "A" and "B##C".
        String[] parts = bilingualName.split("##", 2);
        // Vietnamese is the default and is kept on a dedicated server, when the language value is
        // null, and when reading the setting throws.
        boolean isVietnamese = true;
        try {
            // Lấy thông tin ngôn ngữ của Minecraft người chơi (nếu đang chạy trên Client)
            if (FMLEnvironment.dist.isClient()) {
                String lang = Minecraft.m_91087_().f_91066_.f_92075_;
                // English is chosen only when the lowercased language code lacks "vi": "en_us"
                // yields parts[1], while "vi_vn" keeps parts[0]. The code is read from the local
                // game client, so it reflects that instance's setting rather than the command
                // sender's.
                if (lang != null && !lang.toLowerCase().contains("vi")) {
                    isVietnamese = false;
                }
            }
        } catch (Exception ignored) {}

        // Both halves are trimmed, so spaces around ## never reach the chat text.
        return isVietnamese ? parts[0].trim() : parts[1].trim();
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The bounds 0 to 19 inclusive match the twenty entries of both NPC_NAMES and NPC_COLORS;
        // widening the loop without extending both arrays would index past their ends.
        for (int i = 0; i <= 19; i++) {
            // The lambda cannot capture the changing loop variable, so each command keeps its own
            // copy of the index as its skin id.
            int skinId = i;
            event.getDispatcher().register(
                    Commands.m_82127_("npc_" + i)
                            .executes(context -> {
                                try {
                                    // CHỈ CHẾ ĐỘ CREATIVE MỚI ĐƯỢC CHIÊU HỒI
                                    ServerPlayer player = context.getSource().m_81375_();
                                    // When m_7500_ is false, the sender gets the Creative-mode
                                    // error and the command returns 0 before the lock flag or the
                                    // world is touched.
                                    if (!player.m_7500_()) {
                                        String errorMsg = getLocalizedName("§cLỗi: Bạn phải ở chế độ Sáng Tạo (Creative) mới được dùng lệnh này!##§cError: You must be in Creative mode to use this command!");
                                        context.getSource().m_81352_(Component.m_237113_(errorMsg));
                                        return 0;
                                    }

                                    // KIỂM TRA SWITCH KHÓA CHIÊU HỒI CỦA ADMIN
                                    if (QuestModMain.ForgeEvents.isNpcLocked) {
                                        // The shared static flag is read on every run, so toggling
                                        // it affects commands that are already registered.
                                        String lockMsg = getLocalizedName("§cLỗi: Lệnh triệu hồi NPC đang bị KHÓA bởi Admin! Hãy dùng /lockth_npc để mở khóa.##§cError: NPC summoning commands are currently LOCKED by Admin! Use /lockth_npc to unlock.");
                                        context.getSource().m_81352_(Component.m_237113_(lockMsg));
                                        return 0;
                                    }

                                    ServerLevel level = player.m_284548_();
                                    QuestNPC npc = QuestModMain.QUEST_NPC.get().m_20615_(level);

                                    // When npc is null, the whole block is skipped and execution
                                    // falls through to return 1 without any message.
                                    if (npc != null) {
                                        // Position and both rotation values are copied from the
                                        // player, so the NPC appears where the sender stands and
                                        // faces the same way.
                                        npc.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
                                        npc.setSkinId(skinId);

                                        // The name is the colour for this index, then §l, then the
                                        // localized name; for skin 3 it is "§a" + "§l" + one half
                                        // of entry 3.
                                        String finalName = NPC_COLORS[skinId] + "§l" + getLocalizedName(NPC_NAMES[skinId]);
                                        npc.m_6593_(Component.m_237113_(finalName));
                                        npc.m_20340_(true);

                                        // Any failure reading or parsing the file is swallowed
                                        // here, so the NPC is still spawned. This includes a root
                                        // without a "quests" array, which leaves questsArray null.
                                        try {
                                            // Each skin id has its own file, so skin 7 reads
                                            // npcquest_quests_7.json. A missing file leaves the
                                            // quest slots unset.
                                            String fileName = "npcquest_quests_" + skinId + ".json";
                                            File configFile = FMLPaths.CONFIGDIR.get().resolve(fileName).toFile();
                                            if (configFile.exists()) {
                                                try (FileReader reader = new FileReader(configFile, StandardCharsets.UTF_8)) {
                                                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                                                    JsonArray questsArray = root.getAsJsonArray("quests");
                                                    // At most 100 entries are loaded, with slot j taking
                                                    // entry j. A file with 3 entries fills slots 0 to 2,
                                                    // and entries past index 99 are ignored.
                                                    for (int j = 0; j < 100 && j < questsArray.size(); j++) {
                                                        // Each entry must be a JSON string. Slots are
                                                        // written one at a time, so if entry 2 fails to
                                                        // convert, slots 0 and 1 keep their values and the
                                                        // rest are skipped.
                                                        npc.setQuestData(j, questsArray.get(j).getAsString());
                                                    }
                                                }
                                            }
                                        } catch (Exception ignored) {}

                                        // All configuration, quest data included, is done before
                                        // the entity is handed to the level.
                                        level.m_7967_(npc);

                                        // This text names the file for this id even when that file
                                        // did not exist.
                                        String successMsg = getLocalizedName("§aĐã triệu hồi thành công NPC số §e" + skinId + " §a(Nạp file npcquest_quests_" + skinId + ".json)##§aSuccessfully summoned NPC §e" + skinId + " §a(Loaded file npcquest_quests_" + skinId + ".json)");
                                        context.getSource().m_288197_(() -> Component.m_237113_(successMsg), true);
                                    }
                                } catch (Exception e) {
                                    // Any exception outside the quest-file block ends in this
                                    // generic error with a result of 0.
                                    String failMsg = getLocalizedName("§cLỗi: Không thể triệu hồi NPC!##§cError: Cannot summon NPC!");
                                    context.getSource().m_81352_(Component.m_237113_(failMsg));
                                    return 0;
                                }
                                return 1;
                            })
            );
        }
    }
}
