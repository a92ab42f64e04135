// Stand-in for the game (stubs/, not Minecraft's code): the vanilla model layer the mod uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    public static final ModelLayerLocation f_171162_ = new ModelLayerLocation(new ResourceLocation("player"), "main");

    private ModelLayers() {}
}
