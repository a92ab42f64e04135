/*
 * Sends an NPC id and a block position, written as an int and then a position in the same order
 * the buffer constructor reads them. On receipt, handle passes both to
 * ClientHUDAndEvents.updateExactNpcLocation through enqueueWork.
 */
package com.daldania.npcquest;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class NPCLocationPacket {
    private final int npcId;
    private final BlockPos pos;

    public NPCLocationPacket(int npcId, BlockPos pos) {
        this.npcId = npcId;
        this.pos = pos;
    }

    public NPCLocationPacket(FriendlyByteBuf buf) {
        this.npcId = buf.readInt();
        this.pos = buf.m_130135_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.npcId);
        buf.m_130064_(this.pos);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> ClientHUDAndEvents.updateExactNpcLocation(this.npcId, this.pos));
        context.get().setPacketHandled(true);
    }
}
