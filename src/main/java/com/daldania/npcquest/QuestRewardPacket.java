/*
 * Receives a quest-reward claim carrying an NPC skin id, a quest index and a title text, and
 * handles it on the server. The handler reads that skin's quest list from a JSON file in the
 * config directory, hands out the indexed quest's items once per player, and then sends the title
 * back. The buffer constructor and encode must keep the same field order. Work is queued onto the
 * server thread, and any exception inside it is swallowed.
 */
package com.daldania.npcquest;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class QuestRewardPacket {
    private final int npcSkinId;
    private final int questIndex;
    private final String titleText;

    public QuestRewardPacket(int npcSkinId, int questIndex, String titleText) {
        this.npcSkinId = npcSkinId;
        this.questIndex = questIndex;
        this.titleText = titleText;
    }

    /**
     * Reads the fields in the order encode writes them (two ints, then the title), so changing one
     * side alone misaligns every later field.
     */
    public QuestRewardPacket(FriendlyByteBuf buf) {
        this.npcSkinId = buf.readInt();
        this.questIndex = buf.readInt();
        this.titleText = buf.m_130136_(256);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(npcSkinId);
        buf.writeInt(questIndex);
        buf.m_130070_(titleText);
    }

    /**
     * The sender is null when no player sent the packet, and then nothing is granted.
     */
    public void handle(java.util.function.Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayer player = context.get().getSender();
            if (player != null) {
                try {
                    // Skin 3 resolves to npcquest_quests_3.json, so each skin has its own quest
                    // list.
                    String fileName = "npcquest_quests_" + npcSkinId + ".json";
                    java.io.File configFile = net.minecraftforge.fml.loading.FMLPaths.CONFIGDIR.get().resolve(fileName).toFile();
                    
                    // With no file there are no items and no title.
                    if (configFile.exists()) {
                        try (java.io.FileReader reader = new java.io.FileReader(configFile, java.nio.charset.StandardCharsets.UTF_8)) {
                            com.google.gson.JsonObject root = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
                            com.google.gson.JsonArray questsArray = root.getAsJsonArray("quests");
                            
                            // Each quest's reward is handed out once per player, recorded in the part of the player's data that outlasts death.
                            net.minecraft.nbt.CompoundTag claimed = player.getPersistentData().m_128469_(net.minecraft.world.entity.player.Player.PERSISTED_NBT_TAG);
                            // Quest 1 of skin 3 gives npcquest_claimed_3_1, so each quest of each
                            // skin is tracked separately.
                            String claimKey = "npcquest_claimed_" + npcSkinId + "_" + questIndex;
                            // The range check rejects negative or too-large indices from the
                            // packet. The flag is stored before the rewards are parsed, so an
                            // exception further on still counts the quest as claimed.
                            if (questIndex >= 0 && questIndex < questsArray.size() && !claimed.m_128471_(claimKey)) {
                                claimed.m_128379_(claimKey, true);
                                player.getPersistentData().m_128365_(net.minecraft.world.entity.player.Player.PERSISTED_NBT_TAG, claimed);
                                String dataStr = questsArray.get(questIndex).getAsString();
                                // A limit of -1 keeps trailing empty fields; only the first field
                                // is used here.
                                String[] data = dataStr.split("\\|", -1);
                                
                                // An empty field, "minecraft:air" or "none" means the quest gives
                                // no items.
                                if (data.length > 0 && !data[0].isEmpty() && !data[0].equals("minecraft:air") && !data[0].equals("none")) {
                                    // "minecraft:diamond;3,minecraft:apple" yields 3 diamonds and
                                    // 1 apple.
                                    for (String s : data[0].split(",")) {
                                        String[] info = s.split(";");
                                        net.minecraft.world.item.Item item = net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation(info[0]));
                                        if (item != null && item != net.minecraft.world.item.Items.f_41852_) {
                                            // A non-numeric count throws and is swallowed below,
                                            // skipping the remaining items and the title.
                                            int count = info.length > 1 ? Integer.parseInt(info[1]) : 1;
                                            net.minecraft.world.item.ItemStack stack = new net.minecraft.world.item.ItemStack(item, count);
                                            // What does not fit in the inventory is dropped at the player's feet.
                                            if (!player.m_150109_().m_150079_(stack)) player.m_36176_(stack, false);
                                        }
                                    }
                                }
                                
                                // Show themed title upon claim
                                player.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(
                                        Component.m_237113_("§6§l" + titleText)));
                            }
                        }
                    }
                } catch (Exception ignored) {}
            }
        });
        // Runs right away, before the queued work has executed.
        context.get().setPacketHandled(true);
    }
}
