// Stand-in for the game (stubs/, not Minecraft's code): a world's name and options.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldOptions;

public record WorldData(String levelName, WorldOptions options) {
    public String m_5462_() { return levelName; }

    public WorldOptions m_246337_() { return options; }
}
