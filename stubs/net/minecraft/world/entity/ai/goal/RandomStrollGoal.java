// Stand-in for the game (stubs/, not Minecraft's code): now and then walks to a random spot within 10 blocks,
// inside the mob's home area when it has one.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;
    private final double speedModifier;
    private BlockPos wanted;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.f_25725_ = mob; this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (f_25725_.getRandom().nextInt(120) != 0) return false;
        for (int tries = 0; tries < 10; tries++) {
            BlockPos pos = f_25725_.m_20183_().m_7918_(f_25725_.getRandom().nextInt(21) - 10, 0, f_25725_.getRandom().nextInt(21) - 10);
            if (f_25725_.isWithinRestriction(pos)) { wanted = pos; return true; }
        }
        return false;
    }

    @Override public boolean m_8045_() { return !f_25725_.m_21573_().isDone(); }

    @Override public void m_8056_() { f_25725_.m_21573_().moveTo(wanted.m_123341_() + 0.5, wanted.m_123342_(), wanted.m_123343_() + 0.5, speedModifier); }

    @Override public void m_8041_() { f_25725_.m_21573_().m_26573_(); }
}
