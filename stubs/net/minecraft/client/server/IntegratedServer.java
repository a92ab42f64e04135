// Stand-in for the game (stubs/, not Minecraft's code): the server that runs inside the client in single player.
package net.minecraft.client.server;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.WorldData;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path worldDir, WorldData worldData, Map<Long, BlockState> placedBlocks) { super(worldDir, worldData, placedBlocks); }
}
