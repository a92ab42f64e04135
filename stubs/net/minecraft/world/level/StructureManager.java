// Stand-in for the game (stubs/, not Minecraft's code): the structures placed in a level; each fills a 32-block cube
// centred where it was placed.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;

public class StructureManager {
    private final List<Start> starts = new ArrayList<>();

    public void add(Structure structure, BlockPos center) { starts.add(new Start(structure, center)); }

    public List<Start> starts() { return starts; }

    /**
     * Tests the exact block position against each cube; the game reads the structure references
     * stored in the position's chunk, so its answer holds for a whole chunk.
     */
    public Map<Structure, LongSet> m_220522_(BlockPos pos) {
        Map<Structure, LongSet> found = new HashMap<>();
        for (Start s : starts) {
            if (inside(pos.m_123341_(), s.center.m_123341_()) && inside(pos.m_123342_(), s.center.m_123342_()) && inside(pos.m_123343_(), s.center.m_123343_()))
                found.computeIfAbsent(s.structure, k -> new LongOpenHashSet()).add((long) (s.center.m_123341_() >> 4) & 0xFFFFFFFFL | ((long) (s.center.m_123343_() >> 4) & 0xFFFFFFFFL) << 32);
        }
        return found;
    }

    private static boolean inside(int value, int center) { return value >= center - 16 && value < center + 16; }

    public record Start(Structure structure, BlockPos center) {}
}
