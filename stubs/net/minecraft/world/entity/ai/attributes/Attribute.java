// Stand-in for the game (stubs/, not Minecraft's code): an attribute and its default value.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {}
