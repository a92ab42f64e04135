// Stand-in for the game (stubs/, not Minecraft's code): a mob that walks to targets; also the vanilla mobs of the stand-in.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class PathfinderMob extends Mob {
    public PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
}
