// Stand-in for the game (stubs/, not Minecraft's code): draws a humanoid mob with a model.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob, M extends HumanoidModel<T>> extends EntityRenderer<T> {
    protected final M model;

    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        // shadowRadius is ignored; the game sets the renderer's shadow from it.
        super(context);
        this.model = model;
    }
}
