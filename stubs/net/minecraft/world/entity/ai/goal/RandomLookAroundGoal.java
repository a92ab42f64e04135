// Stand-in for the game (stubs/, not Minecraft's code): now and then turns to look in a random direction for a while.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private float yRot;
    private int lookTime;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override public boolean m_8036_() { return mob.getRandom().nextFloat() < 0.02F; }

    @Override public boolean m_8045_() { return lookTime >= 0; }

    @Override
    public void m_8056_() {
        yRot = mob.getRandom().nextFloat() * 360.0F;
        lookTime = 20 + mob.getRandom().nextInt(20);
    }

    @Override
    public void m_8037_() {
        lookTime--;
        mob.setRot(yRot, mob.m_146909_());
    }
}
