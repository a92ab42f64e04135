// Stand-in for the game (stubs/, not Minecraft's code): the server's world; a tick runs each entity, then the players.
package net.minecraft.server.level;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final StructureManager structureManager = new StructureManager();

    public ServerLevel(MinecraftServer server, Map<Long, BlockState> placedBlocks) {
        super(false, placedBlocks, new RegistryAccess());
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }

    public long m_7328_() { return server.m_129910_().m_246337_().m_245499_(); }

    public ServerChunkCache m_7726_() { return chunkSource; }

    public StructureManager m_215010_() { return structureManager; }

    /** Places a structure with this id, registering the id in the STRUCTURE registry the first time. */
    public void placeStructure(ResourceLocation id, BlockPos center) {
        // The game's registries are frozen once the world loads, but this registry accepts a new
        // structure the first time an id is used.
        Registry<Structure> registry = m_9598_().m_175515_(Registries.f_256944_);
        Structure structure = registry.m_203636_(ResourceKey.m_135785_(Registries.f_256944_, id)).map(Holder::value)
                .orElseGet(() -> registry.register(id, new Structure()).value());
        structureManager.add(structure, center);
    }

    public void tick() {
        for (Entity e : entities()) if (!(e instanceof Player) && !e.isRemoved()) e.m_8119_();
        for (Entity e : entities()) if (e instanceof Player) e.m_8119_();
    }
}
