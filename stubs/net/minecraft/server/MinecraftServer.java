// Stand-in for the game (stubs/, not Minecraft's code): the server of a single-player world.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;

public class MinecraftServer {
    private final Path worldDir;
    private final WorldData worldData;
    private final ServerLevel level;
    private final Commands commands = new Commands();
    private ServerPlayer player;

    public MinecraftServer(Path worldDir, WorldData worldData, Map<Long, BlockState> placedBlocks) {
        this.worldDir = worldDir;
        this.worldData = worldData;
        this.level = new ServerLevel(this, placedBlocks);
    }

    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.id()); }

    public WorldData m_129910_() { return worldData; }

    /**
     * This server has one level; the game's server keeps a level for each dimension, and
     * overworld() returns just one of them.
     */
    public ServerLevel overworld() { return level; }

    public Commands getCommands() { return commands; }

    public ServerPlayer getPlayer() { return player; }

    public void setPlayer(ServerPlayer player) { this.player = player; }
}
