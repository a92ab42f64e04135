// Stand-in for the game (stubs/, not Minecraft's code): a kind of block and the tags it is in.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Set<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);

    @SafeVarargs
    public Block(TagKey<Block>... tags) { this.tags = Set.of(tags); }

    public BlockState m_49966_() { return defaultState; }

    public boolean isIn(TagKey<Block> tag) { return tags.contains(tag); }
}
