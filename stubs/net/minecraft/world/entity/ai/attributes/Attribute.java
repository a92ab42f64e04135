// Stand-in for the game (stubs/, not Minecraft's code): an attribute, known by its name.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name) {}
