// Stand-in for the game (stubs/, not Minecraft's code): a loaded chunk; the flat world is always loaded.
package net.minecraft.world.level.chunk;

public record LevelChunk(int x, int z) {}
