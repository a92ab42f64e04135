// Stand-in for the game (stubs/, not Minecraft's code): a kind of structure; its id is its key in the STRUCTURE registry.
package net.minecraft.world.level.levelgen.structure;

public class Structure {}
