// Stand-in for the game (stubs/, not Minecraft's code): walks a mob straight over the flat ground toward a target,
// each tick by its movement speed times the speed modifier.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.target = new Vec3(x, y, z);
        this.speedModifier = speedModifier;
        // Always reports success, since no path is searched; the game's navigation returns false
        // when it can find no path to the target.
        return true;
    }

    public boolean m_5624_(Entity entity, double speedModifier) { return moveTo(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speedModifier); }

    public void m_26573_() { target = null; }

    public boolean isDone() { return target == null; }

    public void tick() {
        if (target == null) return;
        Vec3 toTarget = new Vec3(target.f_82479_ - mob.m_20185_(), 0, target.f_82481_ - mob.m_20189_());
        double step = mob.getAttributeValue(Attributes.f_22279_) * speedModifier, distance = toTarget.m_82554_(new Vec3(0, 0, 0));
        if (distance <= Math.max(step, 0.5)) {
            if (step > 0) mob.setPos(target.f_82479_, mob.m_20186_(), target.f_82481_);
            if (step > 0 || distance <= 0.5) target = null;
            return;
        }
        Vec3 move = toTarget.m_82541_().m_82490_(step);
        mob.setPos(mob.m_20185_() + move.f_82479_, mob.m_20186_(), mob.m_20189_() + move.f_82481_);
    }
}
