// Stand-in for the game (stubs/, not Minecraft's code): the vanilla packet that makes an entity's client copy, with its
// type, id and position only.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final EntityType<?> type;
    private final int id;
    private final double x, y, z;
    private final float yRot, xRot;

    public ClientboundAddEntityPacket(Entity entity) {
        type = entity.m_6095_();
        id = entity.m_19879_();
        x = entity.m_20185_();
        y = entity.m_20186_();
        z = entity.m_20189_();
        yRot = entity.m_146908_();
        xRot = entity.m_146909_();
    }

    /** What the client does on receiving it: makes the copy on its level. */
    public Entity createEntity(Level level) {
        Entity copy = type.m_20615_(level);
        copy.setId(id);
        copy.m_7678_(x, y, z, yRot, xRot);
        return copy;
    }
}
