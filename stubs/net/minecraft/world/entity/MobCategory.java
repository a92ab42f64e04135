// Stand-in for the game (stubs/, not Minecraft's code): the kind of mob an entity type is.
package net.minecraft.world.entity;

/**
 * Only three of the game's categories.
 */
public enum MobCategory { MONSTER, CREATURE, MISC }
