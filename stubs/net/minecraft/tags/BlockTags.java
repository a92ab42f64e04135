// Stand-in for the game (stubs/, not Minecraft's code): the block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13035_ = TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("leaves"));
    public static final TagKey<Block> f_13106_ = TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("logs"));

    private BlockTags() {}
}
