// Stand-in for the game (stubs/, not Minecraft's code): kinds of path cell.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes { WATER, DANGER_FIRE, DAMAGE_FIRE }
