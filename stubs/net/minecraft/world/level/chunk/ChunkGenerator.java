// Stand-in for the game (stubs/, not Minecraft's code): finds the nearest placed structure of a set.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ChunkGenerator {
    /** The nearest structure of the set whose chunk is at most radius chunks from the position's, or null. */
    public Pair<BlockPos, Holder<Structure>> m_223037_(ServerLevel level, HolderSet<Structure> structures, BlockPos pos, int radius, boolean skipKnown) {
        // skipKnown is ignored here; the game uses it to pass over structures already found.
        StructureManager.Start nearest = null;
        for (StructureManager.Start s : level.m_215010_().starts()) {
            int dx = Math.abs((s.center().m_123341_() >> 4) - (pos.m_123341_() >> 4)), dz = Math.abs((s.center().m_123343_() >> 4) - (pos.m_123343_() >> 4));
            if (!structures.contains(s.structure()) || Math.max(dx, dz) > radius) continue;
            if (nearest == null || s.center().m_123331_(pos) < nearest.center().m_123331_(pos)) nearest = s;
        }
        if (nearest == null) return null;
        Structure found = nearest.structure();
        return Pair.of(nearest.center(), structures.holders().stream().filter(h -> h.value() == found).findFirst().orElseThrow());
    }
}
