// Stand-in for the game (stubs/, not Minecraft's code): heightmap kinds.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { MOTION_BLOCKING_NO_LEAVES }
}
