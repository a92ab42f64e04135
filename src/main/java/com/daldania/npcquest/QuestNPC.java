/*
 * A PathfinderMob that holds 100 quest strings by index, plus a skin id and a reply string kept in
 * synched entity data. Quest strings pass through NBT on save and load and through spawn data to
 * the other side. Where f_46443_ is set, they are also refreshed from a per-skin JSON file in the
 * config directory before a screen is shown. Its custom goals follow a player found within 64
 * blocks until 3 blocks away, and stroll only when no player is within 5. A latch shared by the
 * interaction and tick overrides shows QuestDialogueScreen once per approach.
 */
package com.daldania.npcquest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkHooks;

public class QuestNPC extends PathfinderMob implements IEntityAdditionalSpawnData {

    /**
     * Defaults are set in m_8097_; the quests map is not synched data, so its contents reach the
     * other side only through spawn data.
     */
    private static final EntityDataAccessor<Integer> DATA_SKIN_ID = SynchedEntityData.m_135353_(QuestNPC.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<String> DATA_PLAYER_REPLY = SynchedEntityData.m_135353_(QuestNPC.class, EntityDataSerializers.f_135030_);

    private final Map<Integer, String> quests = new HashMap<>();
    /**
     * Set whenever QuestDialogueScreen is shown, and cleared only in m_8119_ once the local player
     * is farther than 6 blocks away.
     */
    private boolean hasAutoInteracted = false;

    public QuestNPC(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20331_(true);
        this.m_274367_(1.25f);
        this.m_21441_(BlockPathTypes.DANGER_FIRE, 16.0f); 
        this.m_21441_(BlockPathTypes.DAMAGE_FIRE, -1.0f);
        this.m_21441_(BlockPathTypes.WATER, -1.0f); 
        // Seeds indices 0 to 99 with the six-field placeholder, so the save and spawn-data loops
        // always find a value.
        for (int i = 0; i < 100; i++) {
            quests.put(i, "none|none|...|...|...|...");
        }
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Lower numbers take precedence; because SmartMoveToPlayerGoal claims MOVE and LOOK, the
        // look and wander goals below it are held back while it runs.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SmartMoveToPlayerGoal(this, 1.0D, 64.0F, 3.0F));
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(3, new CustomWanderGoal(this, 0.8D));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_SKIN_ID, 0);
        this.f_19804_.m_135372_(DATA_PLAYER_REPLY, "Tôi sẽ thực hiện ngay!");
    }

    class SmartMoveToPlayerGoal extends Goal {
        private final QuestNPC npc;
        private Player targetPlayer;
        private final double speed;
        private final float maxDistance;
        private final float stopDistance;
        private int timeToRecalcPath;

        public SmartMoveToPlayerGoal(QuestNPC npc, double speed, float maxDistance, float stopDistance) {
            this.npc = npc; this.speed = speed; this.maxDistance = maxDistance; this.stopDistance = stopDistance;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Starts only for a player found within maxDistance who fails both m_7500_ and m_5833_
            // and is farther than stopDistance; with 3.0 the squared test is > 9.
            this.targetPlayer = npc.m_9236_().m_45930_(npc, maxDistance);
            if (this.targetPlayer == null || targetPlayer.m_7500_() || targetPlayer.m_5833_()) return false;
            return npc.m_20280_(targetPlayer) > stopDistance * stopDistance;
        }

        @Override
        public boolean m_8045_() {
            // Keeps running while the same target passes m_6084_, still fails those two checks and
            // stays in the squared band (9, 4096] for the 3 and 64 passed in.
            return this.targetPlayer != null && this.targetPlayer.m_6084_() && !targetPlayer.m_7500_() && !targetPlayer.m_5833_()
                    && npc.m_20280_(targetPlayer) > stopDistance * stopDistance && npc.m_20280_(targetPlayer) <= maxDistance * maxDistance;
        }

        @Override
        public void m_8056_() { this.timeToRecalcPath = 0; }

        @Override
        public void m_8037_() {
            if (this.targetPlayer != null) {
                npc.m_21563_().m_24960_(this.targetPlayer, 30.0F, 30.0F);
                // m_8056_ sets the counter to 0, so the first tick pre-decrements to -1 and
                // requests a path at once; after that the reset to 10 recomputes the path every 10
                // ticks.
                if (--this.timeToRecalcPath <= 0) {
                    this.timeToRecalcPath = 10; 
                    npc.m_21573_().m_5624_(this.targetPlayer, this.speed);
                }
            }
        }

        @Override
        public void m_8041_() {
            this.targetPlayer = null;
            npc.m_21573_().m_26573_();
        }
    }

    class CustomWanderGoal extends WaterAvoidingRandomStrollGoal {
        public CustomWanderGoal(PathfinderMob mob, double speedModifier) { super(mob, speedModifier); }
        @Override
        public boolean m_8036_() {
            Player nearest = f_25725_.m_9236_().m_45930_(f_25725_, 5.0D);
            if (nearest != null) return false;
            return super.m_8036_();
        }
    }

    @Override public boolean m_6469_(DamageSource source, float amount) { return false; }
    @Override public boolean m_7301_(MobEffectInstance potionEffect) { return false; }

    public String getQuestData(int index) { return quests.getOrDefault(index, "none|none|...|...|...|..."); }
    /**
     * Any key is stored, but only 0 to 99 are written to NBT or spawn data, so other keys are lost
     * on save or sync.
     */
    public void setQuestData(int index, String data) { quests.put(index, data); }

    public int getSkinId() { return this.f_19804_.m_135370_(DATA_SKIN_ID); }
    public void setSkinId(int id) { this.f_19804_.m_135381_(DATA_SKIN_ID, id); }

    public String getPlayerReply() { return this.f_19804_.m_135370_(DATA_PLAYER_REPLY); }
    public void setPlayerReply(String s) { this.f_19804_.m_135381_(DATA_PLAYER_REPLY, s); }

    /**
     * Only where f_46443_ is set and the text contains //: the part before the first // is
     * returned for vi_vn, matched exactly and ignoring case; otherwise the part after it is
     * returned, with any en: or en : prefix removed.
     */
    public String getTranslatedText(String rawData) {
        if (rawData == null) return "";
        if (this.m_9236_().f_46443_ && rawData.contains("//")) {
            // Example: "Xin chào // EN: Hello" under en_us gives parts[1] " EN: Hello", trimmed to
            // "EN: Hello", and substring(3) plus trim give "Hello". Text ending in // splits to a
            // single part, so other languages get rawData back.
            String[] parts = rawData.split("//");
            String currentLang = Minecraft.m_91087_().f_91066_.f_92075_;
            if ("vi_vn".equals(currentLang.toLowerCase())) {
                return parts[0].trim();
            } else {
                if (parts.length > 1) {
                    String enText = parts[1].trim();
                    if (enText.toLowerCase().startsWith("en:")) {
                        enText = enText.substring(3).trim();
                    } else if (enText.toLowerCase().startsWith("en :")) {
                        enText = enText.substring(4).trim();
                    }
                    return enText;
                }
            }
        }
        return rawData;
    }

    /**
     * Skin 3 under a vi language reads npcquest_quests_3_vn.json, falling back to the _en file
     * when it is missing and doing nothing when neither exists.
     */
    public void autoLoadJsonConfig() {
        // Any failure, such as no Minecraft instance, malformed JSON, a missing quests array or a
        // non-string element, is swallowed; strings copied before the failure stay.
        try {
            String currentLang = Minecraft.m_91087_().f_91066_.f_92075_;
            String suffix = (currentLang != null && currentLang.toLowerCase().contains("vi")) ? "_vn" : "_en";
            String fileName = "npcquest_quests_" + this.getSkinId() + suffix + ".json";
            File configFile = FMLPaths.CONFIGDIR.get().resolve(fileName).toFile();

            if (!configFile.exists()) {
                String fallbackSuffix = suffix.equals("_vn") ? "_en" : "_vn";
                File fallbackFile = FMLPaths.CONFIGDIR.get().resolve("npcquest_quests_" + this.getSkinId() + fallbackSuffix + ".json").toFile();
                if (fallbackFile.exists()) configFile = fallbackFile;
            }

            if (configFile.exists()) {
                try (FileReader reader = new FileReader(configFile, StandardCharsets.UTF_8)) {
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                    JsonArray questsArray = root.getAsJsonArray("quests");
                    // Copies at most the first 100 elements into indices 0 upward; slots past the
                    // array's length keep their earlier values.
                    for (int i = 0; i < 100 && i < questsArray.size(); i++) {
                        this.setQuestData(i, questsArray.get(i).getAsString());
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    @Override
    @Nonnull
    public InteractionResult m_6071_(@Nonnull Player player, @Nonnull InteractionHand hand) {
        if (this.m_9236_().f_46443_) {
            this.autoLoadJsonConfig();
            // A sneaking player whose m_150110_().f_35937_ is set gets QuestEditorScreen every
            // time; others get QuestDialogueScreen only while the latch is clear.
            if (player.m_6144_() && player.m_150110_().f_35937_) {
                Minecraft.m_91087_().m_91152_(new QuestEditorScreen(this));
            } else {
                if (!this.hasAutoInteracted) {
                    Minecraft.m_91087_().m_91152_(new QuestDialogueScreen(this));
                    this.hasAutoInteracted = true;
                }
            }
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            // Sets the restriction from the current position with 15 only when none exists;
            // m_7378_ applies a saved HomePos before the first tick, so a loaded NPC keeps its
            // stored home.
            if (!this.m_21536_()) this.m_21446_(this.m_20183_(), 15);
        }
        if (this.m_9236_().f_46443_) {
            Player localPlayer = Minecraft.m_91087_().f_91074_;
            if (localPlayer != null && !localPlayer.m_5833_()) {
                double distSqr = this.m_20280_(localPlayer);
                // Squared distance 25 is 5 blocks, the range where a non-sneaking player with no
                // screen open triggers the dialogue once. The latch clears only beyond 36, so at
                // 30 nothing changes and the screen does not reopen near the edge.
                if (distSqr <= 25.0) {
                    if (!this.hasAutoInteracted && !localPlayer.m_6144_() && Minecraft.m_91087_().f_91080_ == null) {
                        this.autoLoadJsonConfig();
                        Minecraft.m_91087_().m_91152_(new QuestDialogueScreen(this));
                        this.hasAutoInteracted = true;
                    }
                } else if (distSqr > 36.0) { this.hasAutoInteracted = false; }
            }
        }
    }

    @Override
    public void m_7380_(@Nonnull CompoundTag nbt) {
        super.m_7380_(nbt);
        nbt.m_128405_("SkinId", this.getSkinId());
        nbt.m_128359_("Reply", this.getPlayerReply());
        // HomePos is written only when a restriction exists; all 100 quest slots follow as {id,
        // data} compounds.
        if (this.m_21536_()) nbt.m_128356_("HomePos", this.m_21534_().m_121878_());
        ListTag list = new ListTag();
        for (int i = 0; i < 100; i++) {
            CompoundTag qTag = new CompoundTag();
            qTag.m_128405_("id", i);
            qTag.m_128359_("data", this.getQuestData(i));
            list.add(qTag);
        }
        nbt.m_128365_("AllQuests", list);
    }

    @Override
    public void m_7378_(@Nonnull CompoundTag nbt) {
        super.m_7378_(nbt);
        this.setSkinId(nbt.m_128451_("SkinId"));
        this.setPlayerReply(nbt.m_128461_("Reply"));
        if (nbt.m_128441_("HomePos")) this.m_21446_(BlockPos.m_122022_(nbt.m_128454_("HomePos")), 15);
        // 9 and 10 are the NBT type ids for list and compound; each entry goes to its stored id,
        // not to its list position.
        if (nbt.m_128425_("AllQuests", 9)) {
            ListTag list = nbt.m_128437_("AllQuests", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag qTag = list.m_128728_(i);
                this.setQuestData(qTag.m_128451_("id"), qTag.m_128461_("data"));
            }
        }
    }

    /** Forge's spawn packet, so that the client copy receives the spawn data below. */
    @Override
    @Nonnull
    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        // Writes exactly 100 strings in index order, which readSpawnData reads back in the same
        // count and order; skin id and reply travel in synched data instead.
        for (int i = 0; i < 100; i++) { buffer.m_130070_(this.getQuestData(i)); }
    }

    @Override
    public void readSpawnData(FriendlyByteBuf additionalData) {
        // Short.MAX_VALUE (32767) is the maximum length read per string; longer strings fail to decode.
        for (int i = 0; i < 100; i++) { this.setQuestData(i, additionalData.m_130136_(Short.MAX_VALUE)); }
    } 
}
