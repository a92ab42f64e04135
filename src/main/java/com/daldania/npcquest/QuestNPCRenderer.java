/*
 * Draws QuestNPC with the player model and picks its texture from a fixed table of 20 by skin id.
 */
package com.daldania.npcquest;

import javax.annotation.Nonnull;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class QuestNPCRenderer extends HumanoidMobRenderer<QuestNPC, PlayerModel<QuestNPC>> {

    /**
     * Filled once in the static block with npc_0.png through npc_19.png under the mod's texture
     * path.
     */
    private static final ResourceLocation[] NPC_SKINS = new ResourceLocation[20];

    static {
        for (int i = 0; i < 20; i++) {
            NPC_SKINS[i] = new ResourceLocation(QuestModMain.MOD_ID, "textures/entity/npc_" + i + ".png");
        }
    }

    public QuestNPCRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    @Nonnull
    @Override
    public ResourceLocation m_5478_(@Nonnull QuestNPC entity) {
        int skinId = entity.getSkinId();
        // Out-of-range ids fall back to 0, so a skin id of 25 or -1 renders npc_0.png.
        if (skinId < 0 || skinId >= 20) skinId = 0;
        return NPC_SKINS[skinId];
    }
}
