/*
 * Carries an NPC's skin id, reply text and exactly 100 quest strings to the server, where handle
 * applies them to the QuestNPC with the given entity id. The buffer constructor and toBytes must
 * keep the same field order: two ints, then the reply, then the 100 quest strings.
 */
package com.daldania.npcquest;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class NPCDataPacket {
    private final int entityId;
    private final int skinId;
    private final String playerReply;
    private final String[] questDataArray;

    public NPCDataPacket(int entityId, int skinId, String playerReply, String[] questDataArray) {
        this.entityId = entityId;
        this.skinId = skinId;
        this.playerReply = playerReply;
        this.questDataArray = questDataArray;
    }

    /**
     * Each string is read with a 32767-character cap, and the array is sized 100 whatever the
     * sender wrote.
     */
    public NPCDataPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.skinId = buf.readInt();
        this.playerReply = buf.m_130136_(Short.MAX_VALUE);
        this.questDataArray = new String[100];
        for (int i = 0; i < 100; i++) {
            this.questDataArray[i] = buf.m_130136_(Short.MAX_VALUE);
        }
    }

    /**
     * questDataArray must hold at least 100 entries, or this loop throws.
     */
    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeInt(this.skinId);
        buf.m_130070_(this.playerReply);
        for (int i = 0; i < 100; i++) buf.m_130070_(this.questDataArray[i]);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Changes apply only when a sender is present and passes the same m_7500_ check that
            // the summon commands use for Creative mode; otherwise the packet has no effect.
            if (player != null && player.m_7500_()) {
                Entity entity = player.m_9236_().m_6815_(this.entityId);
                // Ids that resolve to anything other than a QuestNPC are ignored; for a match, all
                // 100 slots are overwritten from the packet.
                if (entity instanceof QuestNPC npc) {
                    npc.setSkinId(this.skinId);
                    npc.setPlayerReply(this.playerReply);
                    for (int i = 0; i < 100; i++) {
                        npc.setQuestData(i, this.questDataArray[i]);
                    }
                }
            }
        });
        // The packet is marked handled right away, outside the queued work.
        ctx.get().setPacketHandled(true);
    }
}
