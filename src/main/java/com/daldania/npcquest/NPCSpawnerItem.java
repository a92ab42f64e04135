/*
 * Implements a single-stack wand item for placing quest NPCs, with all its player messages written
 * as "Vietnamese##English" pairs that getLocalizedName cuts down to one language. The selected NPC
 * number lives in the stack's tag under "NpcId". m_7203_ advances it while the player meets the
 * m_6144_ check, and m_6225_ reads it to pick the name, the formatting code, the skin and the
 * quest file of a new QuestNPC. NPC_NAMES and NPC_COLORS are read by the same index, so they must
 * stay the same length and order.
 */
package com.daldania.npcquest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

public class NPCSpawnerItem extends Item {

    private static final String[] NPC_NAMES = {
            "Nữ Thợ Rèn##Female Blacksmith",
            "Nữ Thương Nhân##Wandering Merchant",
            "Người bảo vệ làng##Village protector",
            "Nữ Pháp Sư##Female magician",
            "Tinh Linh Thiên Nhiên##Nature Spirit",
            "Bóng Ma Hư Không##Void Phantom",
            "Nữ Cung Thủ Tinh Anh##Elite Female Archer",
            "Pháp sư bóng đêm##Dark magician",
            "Người cá Koia##Koia fish people",
            "Công Chúa Băng Giá##Ice Princess",
            "Nữ Thợ Săn Tiền Thưởng##Bounty Hunter",
            "Hiệp sĩ đã nghỉ hưu##Retired Knight",
            "Hiệp sĩ chỉ huy Padia##Knight Commander Padia",
            "Hoàng tử của vương quốc Manacas đổ nát##Prince of the ruined kingdom of Manacas",
            "Công chúa của Vương quốc Lumina đổ nát##Princess of the Ruined Kingdom of Lumina",
            "Nữ hiệp sĩ hoàng gia thuộc phái đoàn kỵ sĩ Saritio.##Royal Knightess, member of the Saritio Knight Delegation",
            "Pháp sư thánh Pilymus thuộc phái đoàn hiệp sĩ Sairtio, dưới trướng Tổ chức Lones##Holy Mage Pilymus of the Saritio Knight Delegation, under the Lones Organization",
            "Hiền nhân Amber thuộc Hội Lones##Sage Amber of the Lones Order",
            "Nữ hoàng Malene thánh quốc Sairtio##Queen Malene [Holy Sovereign of Saritio]",
            "Sứ giả của một vị thần##Messenger of a god"
    };

    private static final String[] NPC_COLORS = {
            "§c", "§6", "§e", "§a", "§b", "§9", "§d", "§5", "§f", "§2", "§3", "§4",
            "§c", "§6", "§e", "§a", "§b", "§9", "§d", "§5"
    };

    public NPCSpawnerItem() {
        super(new Properties().m_41487_(1));
    }

    /**
     * Splits at the first "##" only, so "a##b##c" gives "a" and "b##c". The English half is chosen
     * only on a client whose language code lacks "vi", so "en_us" gives English and "vi_vn" gives
     * Vietnamese. A dedicated server, a null code or an exception keeps the Vietnamese half.
     */
    private static String getLocalizedName(String bilingualName) {
        if (!bilingualName.contains("##")) return bilingualName;
        String[] parts = bilingualName.split("##", 2);

        boolean isVietnamese = true;
        try {
            if (FMLEnvironment.dist.isClient()) {
                String lang = Minecraft.m_91087_().f_91066_.f_92075_;
                if (lang != null && !lang.toLowerCase().contains("vi")) {
                    isVietnamese = false;
                }
            }
        } catch (Exception e) {
            // Language not available; keep the Vietnamese default
        }

        return isVietnamese ? parts[0].trim() : parts[1].trim();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.m_5776_() && player.m_6144_()) {
            int currentId = stack.m_41784_().m_128451_("NpcId");
            // Wraps 19 back to 0, keeping the id inside the 20 entries of both arrays. A stack
            // with no stored id reads 0 and steps to 1.
            currentId = (currentId + 1) % 20;
            stack.m_41784_().m_128405_("NpcId", currentId);
            // The name is localised first, so the only "##" left is the one between the two halves.
            String name = getLocalizedName(NPC_NAMES[currentId]);
            // Both halves repeat the same localised name, so only the wand's prefix text changes
            // with the language.
            String msg = "§e[Gậy Triệu Hồi] §fĐang chọn NPC ID: §a" + currentId + " - " + name + "##§e[Spawner Wand] §fSelecting NPC ID: §a" + currentId + " - " + name;
            player.m_5661_(Component.m_237113_(getLocalizedName(msg)), true);
        }
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        if (!level.m_5776_() && level instanceof ServerLevel serverLevel && player != null) {
            // This check comes before the m_6144_ branch, so a player who fails m_7500_ gets the
            // error and FAIL whatever else they are doing.
            if (!player.m_7500_()) {
                String errorMsg = "§cLỗi: Chỉ người chơi Sáng Tạo mới dùng được gậy này!##§cError: Only Creative players can use this wand!";
                player.m_5661_(Component.m_237113_(getLocalizedName(errorMsg)), true);
                return InteractionResult.FAIL;
            }
            if (!player.m_6144_()) {
                BlockPos pos = context.m_8083_().m_7494_();
                // The id is used as an array index with no bounds check, so it must be one of the
                // values the cycling step writes (0 to 19).
                int skinId = context.m_43722_().m_41784_().m_128451_("NpcId");

                QuestNPC npc = QuestModMain.QUEST_NPC.get().m_20615_(serverLevel);
                if (npc != null) {
                    // Adds 0.5 to x and z to centre the NPC on the block, so block x 10 gives
                    // 10.5. The yaw is copied from the player and the pitch is set to 0.
                    npc.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, player.m_146908_(), 0.0F);
                    npc.setSkinId(skinId);

                    String finalName = NPC_COLORS[skinId] + "§l" + getLocalizedName(NPC_NAMES[skinId]);
                    npc.m_6593_(Component.m_237113_(finalName));
                    npc.m_20340_(true);

                    try {
                        // Each NPC number has its own file in the config directory, so id 3 reads
                        // npcquest_quests_3.json.
                        String fileName = "npcquest_quests_" + skinId + ".json";
                        File configFile = FMLPaths.CONFIGDIR.get().resolve(fileName).toFile();

                        if (configFile.exists()) {
                            try (FileReader reader = new FileReader(configFile, StandardCharsets.UTF_8)) {
                                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                                JsonArray questsArray = root.getAsJsonArray("quests");
                                // Copies at most 100 entries, one string per quest slot. Extra
                                // entries are ignored.
                                for (int j = 0; j < 100 && j < questsArray.size(); j++) {
                                    npc.setQuestData(j, questsArray.get(j).getAsString());
                                }
                            }
                        }
                    } catch (Exception ignored) {}

                    // The NPC is added to the level only after its position, skin, name and quests
                    // are set, so it enters the world fully configured.
                    serverLevel.m_7967_(npc);
                    String successMsg = "§aĐã triệu hồi thành công NPC số " + skinId + "##§aSuccessfully summoned NPC " + skinId;
                    player.m_5661_(Component.m_237113_(getLocalizedName(successMsg)), true);
                }
            }
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
