// Stand-in for the game (stubs/, not Minecraft's code): the vanilla blocks of the flat world.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public final class Blocks {
    public static final Block AIR = new Block();
    public static final Block GRASS_BLOCK = new Block();
    public static final Block DIRT = new Block();
    public static final Block STONE = new Block();
    public static final Block OAK_LOG = new Block(BlockTags.f_13106_);
    public static final Block OAK_LEAVES = new Block(BlockTags.f_13035_);
    public static final Block DIAMOND_ORE = new Block();

    private Blocks() {}
}
