// Stand-in for the game (stubs/, not Minecraft's code): a path inside a world's folder; the root is ".".
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource f_78182_ = new LevelResource(".");
}
