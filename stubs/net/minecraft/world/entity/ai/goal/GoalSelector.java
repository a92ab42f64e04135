// Stand-in for the game (stubs/, not Minecraft's code): runs goals by priority; a goal may start when no running goal
// of the same or a lower number holds one of its flags, and it stops the running goals of higher numbers that do.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void tick() {
        for (Entry e : goals) if (e.running && !e.goal.m_8045_()) e.stop();
        for (Entry e : goals) {
            if (e.running || goals.stream().anyMatch(o -> o.running && o.priority <= e.priority && shareFlags(o, e)) || !e.goal.m_8036_()) continue;
            for (Entry o : goals) if (o.running && shareFlags(o, e)) o.stop();
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : goals) if (e.running) e.goal.m_8037_();
    }

    private static boolean shareFlags(Entry a, Entry b) { return !Collections.disjoint(a.goal.getFlags(), b.goal.getFlags()); }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) { this.priority = priority; this.goal = goal; }

        void stop() {
            running = false;
            goal.m_8041_();
        }
    }
}
