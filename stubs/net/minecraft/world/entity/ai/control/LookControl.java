// Stand-in for the game (stubs/, not Minecraft's code): turns a mob to face an entity.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24960_(Entity target, float maxYRotChange, float maxXRotChange) {
        double dx = target.m_20185_() - mob.m_20185_(), dz = target.m_20189_() - mob.m_20189_();
        // Turns at once and ignores both limits, unlike the game.
        mob.setRot((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0), mob.m_146909_());
    }
}
