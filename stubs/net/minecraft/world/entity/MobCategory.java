// Stand-in for the game (stubs/, not Minecraft's code).
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, MISC }
