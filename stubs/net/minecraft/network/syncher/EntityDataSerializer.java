// Stand-in for the game (stubs/, not Minecraft's code): the type of a synched entity value.
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {}
