// Stand-in for the game (stubs/, not Minecraft's code): a baked model part.
package net.minecraft.client.model.geom;

public record ModelPart(ModelLayerLocation layer) {}
