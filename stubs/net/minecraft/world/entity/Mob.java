// Stand-in for the game (stubs/, not Minecraft's code): a living entity with goals; on the server it runs them,
// is pushed by other mobs, and despawns past 128 blocks when removeWhenFarAway allows.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    private final LookControl lookControl = new LookControl(this);
    private final PathNavigation navigation = new PathNavigation(this);
    private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);
    private BlockPos restrictCenter = BlockPos.ZERO;
    private float restrictRadius = -1.0F;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.m_5776_()) m_8099_();
    }

    protected void m_8099_() {}

    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20.0D).m_22268_(Attributes.f_22278_, 0.0D).m_22268_(Attributes.f_22279_, 0.7D);
    }

    public void m_21441_(BlockPathTypes type, float malus) { pathfindingMalus.put(type, malus); }

    public LookControl m_21563_() { return lookControl; }

    public PathNavigation m_21573_() { return navigation; }

    public boolean m_6785_(double distanceToClosestPlayer) { return true; }

    public boolean m_21536_() { return restrictRadius != -1.0F; }

    public void m_21446_(BlockPos center, int radius) { restrictCenter = center; restrictRadius = radius; }

    public BlockPos m_21534_() { return restrictCenter; }

    public boolean isWithinRestriction(BlockPos pos) {
        return !m_21536_() || restrictCenter.m_123331_(pos) < (double) (restrictRadius * restrictRadius);
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().m_5776_() || isRemoved()) return;
        f_21345_.tick();
        navigation.tick();
        // Each overlapping mob nudges this one 0.05 blocks straight away from it; for example,
        // with dx 0.3 and dz 0.4, d is 0.5 and the step is 0.03, 0.04. The game pushes both mobs.
        for (Mob other : m_9236_().m_45976_(Mob.class, m_20191_())) {
            if (other == this || !m_6094_()) continue;
            double dx = m_20185_() - other.m_20185_(), dz = m_20189_() - other.m_20189_(), d = Math.sqrt(dx * dx + dz * dz);
            if (d < 0.01) { dx = 1; d = 1; }
            setPos(m_20185_() + dx / d * 0.05, m_20186_(), m_20189_() + dz / d * 0.05);
        }
        Player nearest = m_9236_().m_45930_(this, -1.0D);
        // The game also despawns mobs at random past 32 blocks and never despawns a persistent
        // mob; here only the 128-block rule applies.
        if (nearest != null && m_20280_(nearest) > 128 * 128 && m_6785_(m_20280_(nearest))) discard();
    }
}
