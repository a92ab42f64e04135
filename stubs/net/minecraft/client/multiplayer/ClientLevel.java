// Stand-in for the game (stubs/, not Minecraft's code): the client's world; it counts the particles added to it.
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public int particles;

    public ClientLevel(Map<Long, BlockState> placedBlocks) { super(true, placedBlocks, new RegistryAccess()); }

    public Iterable<Entity> m_104735_() { return entities(); }

    @Override
    public void m_7107_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { particles++; }
}
