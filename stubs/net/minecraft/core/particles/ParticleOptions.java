// Stand-in for the game (stubs/, not Minecraft's code): what a particle looks like.
package net.minecraft.core.particles;

public interface ParticleOptions {}
