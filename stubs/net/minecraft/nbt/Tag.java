// Stand-in for the game (stubs/, not Minecraft's code): an NBT value.
package net.minecraft.nbt;

public interface Tag {}
