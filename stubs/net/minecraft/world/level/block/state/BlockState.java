// Stand-in for the game (stubs/, not Minecraft's code): a block in the world.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    /**
     * Only AIR counts here, unlike the game, where cave air and void air count too.
     */
    public boolean m_60795_() { return block == Blocks.AIR; }

    public boolean m_204336_(TagKey<Block> tag) { return block.isIn(tag); }

    public Block m_60734_() { return block; }
}
