// Stand-in for Forge (stubs/, not Forge's code): Forge's entity spawn packet, the only one that carries the bytes of
// IEntityAdditionalSpawnData to the client copy.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public class NetworkHooks {
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) { return new SpawnEntity(entity); }

    /** The vanilla fields, then what writeSpawnData wrote, handed to readSpawnData of the new copy. */
    private static class SpawnEntity extends ClientboundAddEntityPacket {
        private final FriendlyByteBuf data = new FriendlyByteBuf();

        SpawnEntity(Entity entity) {
            super(entity);
            if (entity instanceof IEntityAdditionalSpawnData spawnData) spawnData.writeSpawnData(data);
        }

        @Override
        public Entity createEntity(Level level) {
            Entity copy = super.createEntity(level);
            if (copy instanceof IEntityAdditionalSpawnData spawnData) spawnData.readSpawnData(data);
            return copy;
        }
    }
}
