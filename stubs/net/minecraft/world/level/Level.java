// Stand-in for the game (stubs/, not Minecraft's code): one side's world. The flat ground (grass at y 64, dirt and
// stone below, air above) and placed blocks are shared by both sides; entities are each side's own.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 319;
    public final boolean f_46443_;
    private final Map<Long, BlockState> placedBlocks;
    private final RegistryAccess registryAccess;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    protected Level(boolean clientSide, Map<Long, BlockState> placedBlocks, RegistryAccess registryAccess) {
        this.f_46443_ = clientSide;
        this.placedBlocks = placedBlocks;
        this.registryAccess = registryAccess;
    }

    public boolean m_5776_() { return f_46443_; }

    public RegistryAccess m_9598_() { return registryAccess; }

    public List<Entity> entities() { return new ArrayList<>(entities.values()); }

    public boolean m_7967_(Entity entity) {
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity.m_19879_(), entity); }

    public Entity m_6815_(int id) { return entities.get(id); }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        // Spectators are included here; the game's lookup with only a class and a box leaves
        // spectators out.
        for (Entity e : entities.values()) if (type.isInstance(e) && e.m_20191_().intersects(box)) found.add(type.cast(e));
        return found;
    }

    /** The nearest player who is not a spectator, within maxDistance (any distance when it is negative). */
    public Player m_45930_(Entity from, double maxDistance) {
        Player nearest = null;
        for (Entity e : entities.values()) {
            if (!(e instanceof Player p) || p.m_5833_()) continue;
            double d = from.m_20280_(p);
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && (nearest == null || d < from.m_20280_(nearest))) nearest = p;
        }
        return nearest;
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState placed = placedBlocks.get(pos.m_121878_());
        if (placed != null) return placed;
        int y = pos.m_123342_();
        // Above the grass or below the floor this gives plain air, while the game gives void air
        // outside the build height.
        if (y > 64 || y < MIN_Y) return Blocks.AIR.m_49966_();
        return (y == 64 ? Blocks.GRASS_BLOCK : y >= 60 ? Blocks.DIRT : Blocks.STONE).m_49966_();
    }

    public void setBlock(BlockPos pos, BlockState state) { placedBlocks.put(pos.m_121878_(), state); }

    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    public LevelChunk m_6325_(int chunkX, int chunkZ) { return new LevelChunk(chunkX, chunkZ); }

    /** The first free block above the column's top, passing over leaves. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        for (int y = MAX_Y; y >= MIN_Y; y--) {
            BlockState state = m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_()));
            // Any block but air or leaves stops the scan here; the game's heightmap also passes
            // over blocks that do not block motion, such as flowers, unless they hold fluid.
            if (!state.m_60795_() && !state.m_204336_(BlockTags.f_13035_))
                return new BlockPos(pos.m_123341_(), y + 1, pos.m_123343_());
        }
        return new BlockPos(pos.m_123341_(), MIN_Y, pos.m_123343_());
    }

    /**
     * Shows nothing on either side, while the game's client world spawns the particle.
     */
    public void m_7107_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
}
