// Stand-in for the game (stubs/, not Minecraft's code): a world's generation options.
package net.minecraft.world.level.levelgen;

public record WorldOptions(long seed) {
    public long m_245499_() { return seed; }
}
