/*
 * Client-side quest guidance that keeps one active waypoint in static state and resolves it to a
 * live NPC, an entity type, a block or typed coordinates. It then shows that target as particle
 * trails, a floating marker and a HUD panel. setActiveWaypoint and clearWaypoint write the state,
 * and onClientTick scans the world to fill the tracked fields and set completion. getActiveTarget
 * picks one position from those fields by a fixed priority, and both render handlers read that
 * same state. Because the fields are static, every instance and every caller shares one waypoint,
 * and onMobKilled hands its completion update to the client thread.
 */
package com.daldania.npcquest;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;

public class ClientHUDAndEvents {
    
    /**
     * Position supplied with the waypoint. Once the quest is completed, getActiveTarget returns
     * it, so the trail and marker point back to where the quest came from.
     */
    private static BlockPos fallbackTarget = null;
    private static BlockPos aiPredictedLoc = null;
    /**
     * Maps NPC numbers to their last reported positions. In this class, entries are only added or
     * replaced, and they are read when an npc_ target has no loaded entity.
     */
    private static final java.util.Map<Integer, BlockPos> gpsNetwork = new java.util.HashMap<>();

    /**
     * Replaces any earlier position for the same id, so only the latest report counts.
     */
    public static void updateExactNpcLocation(int npcId, BlockPos pos) {
        gpsNetwork.put(npcId, pos);
    }

    /**
     * Raw label of the waypoint. After its prefix is stripped and it is lowercased, it serves as
     * the search key: npc_<number>, a registry id, or three numbers.
     */
    private static String targetName = "";
    private static String questInstruction = "";

    private static net.minecraft.world.entity.Entity trackedEntity = null;
    private static BlockPos trackedBlockPos = null;
    /**
     * True only when the key parsed as three integers. It stops the 100-tick rescan from
     * discarding trackedBlockPos.
     */
    private static boolean isCoordinateTarget = false;
    private static boolean isNpcChainTarget = false;
    /**
     * Cycles from 0 to 999 and drives the 20-tick and 100-tick scans. 1000 is a multiple of both,
     * so their spacing stays even across the wrap.
     */
    private int scanTick = 0;
    public static boolean isQuestCompleted = false;

    public static BlockPos getFallbackTarget() { return fallbackTarget; }

    public static String getTargetName() { return targetName; }

    public static String getQuestInstruction() { return questInstruction; }

    /**
     * Priority order: completed gives the fallback, then a live tracked entity's block, then an
     * npc_ entry in gpsNetwork, then a found or typed block, then the predicted spot, else null.
     * Example: for "Quest: npc_3" with no loaded NPC but a map entry for 3, that entry is
     * returned.
     */
    public static BlockPos getActiveTarget() {
        if (isQuestCompleted) return fallbackTarget;
        if (trackedEntity != null && trackedEntity.m_6084_()) return trackedEntity.m_20183_();
        if (isNpcChainTarget && targetName != null && !targetName.isEmpty()) {
            try {
                // "Quest: NPC_3" becomes "npc_3" and parses to 3. A non-numeric rest throws, the
                // exception is swallowed, and the lookup falls through to the next source.
                String searchId = targetName.replace("Nhiệm vụ: ", "").replace("Quest: ", "").trim().toLowerCase();
                int targetId = Integer.parseInt(searchId.replace("npc_", ""));
                if (gpsNetwork.containsKey(targetId)) return gpsNetwork.get(targetId);
            } catch (Exception e) {}
        }
        if (trackedBlockPos != null) return trackedBlockPos;
        if (aiPredictedLoc != null) return aiPredictedLoc;
        
        return null;
    }

    /**
     * Resets every tracked field so the previous quest's entity, block or predicted spot cannot
     * leak into the new one. The npc_ check uses contains here, while onClientTick later uses
     * startsWith on the stripped key.
     */
    public static void setActiveWaypoint(BlockPos pos, String name, String instruction) {
        fallbackTarget = pos; 
        targetName = name; 
        questInstruction = instruction; 
        trackedEntity = null; trackedBlockPos = null; aiPredictedLoc = null; isQuestCompleted = false; isCoordinateTarget = false;
        isNpcChainTarget = name.contains("npc_");
    }

    public static void setActiveWaypoint(BlockPos pos, String name) { 
        setActiveWaypoint(pos, name, QuestDialogueScreen.tr("Hãy hoàn thành nhiệm vụ được giao!", "Please complete the assigned task!")); 
    }
    
    /**
     * With targetName empty, onClientTick, onRenderHUD and the trail stop, and onRenderWorld
     * returns early because fallbackTarget is null.
     */
    public static void clearWaypoint() { 
        fallbackTarget = null; targetName = ""; questInstruction = ""; trackedEntity = null; trackedBlockPos = null; aiPredictedLoc = null; isQuestCompleted = false; isCoordinateTarget = false; isNpcChainTarget = false;
    }

    @SubscribeEvent
    public void onMobKilled(LivingDeathEvent event) {
        // Ignored when no quest is set or it is already done, so a kill cannot complete it twice.
        if (targetName.isEmpty() || isQuestCompleted) return;
        // Only deaths whose source entity is a player count. The killed entity's type key, such as
        // minecraft:zombie, must equal the normalised key exactly.
        if (event.getSource().m_7639_() instanceof Player) {
            String searchId = targetName.replace("Nhiệm vụ: ", "").replace("Quest: ", "").trim().toLowerCase();
            net.minecraft.resources.ResourceLocation killedId = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_());
            if (killedId != null && killedId.toString().equals(searchId)) {
                // The event comes on the server's thread; the client's quest state is set on the client's.
                Minecraft.m_91087_().execute(() -> {
                    isQuestCompleted = true;
                    QuestDialogueScreen.QuestTracker.saveProgress(); 
                });
            }
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Handles only the END phase, so the work runs once per tick, and only when both a world
        // and a player exist.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        // Drains every queued press of the key so presses do not pile up. The log opens only when
        // no other screen is showing.
        while (QuestModMain.ClientModEvents.QUEST_LOG_KEY.m_90859_()) {
            if (mc.f_91080_ == null) mc.m_91152_(new QuestLogScreen());
        }

        // First-run bootstrap: no waypoint, no completed quests and activeNpcId of -1. Every 60
        // player ticks it points toward npc_0, using the player's current position as the
        // fallback, and sets -2 so it does not fire again.
        if (targetName.isEmpty() && QuestDialogueScreen.QuestTracker.completedQuests.isEmpty() && QuestDialogueScreen.QuestTracker.activeNpcId == -1) {
            if (mc.f_91074_.f_19797_ % 60 == 0) {
                setActiveWaypoint(mc.f_91074_.m_20183_(), "Nhiệm vụ: npc_0", "Hãy khám phá thế giới để tìm Thợ Rèn (Tại Làng Đồng Bằng) và bắt đầu hành trình!##Explore to find the Blacksmith (at Plains Village) and begin your journey!");
                QuestDialogueScreen.QuestTracker.activeNpcId = -2; 
            }
            return;
        }

        // Nothing to guide toward without both a fallback and a name.
        if (fallbackTarget == null || targetName.isEmpty()) return;

        if (!isQuestCompleted) {
            scanTick++;
            if (scanTick >= 1000) scanTick = 0;
            String searchId = targetName.replace("Nhiệm vụ: ", "").replace("Quest: ", "").trim().toLowerCase();

            // NPC-chain branch: the key names a quest NPC by number rather than a block or
            // coordinates.
            if (searchId.startsWith("npc_")) {
                isNpcChainTarget = true;
                // Every 20 ticks, picks the nearest loaded QuestNPC whose skin id matches. If none
                // is loaded, trackedEntity becomes null and getActiveTarget falls back to
                // gpsNetwork.
                if (scanTick % 20 == 0) {
                    try {
                        int targetNpcId = Integer.parseInt(searchId.replace("npc_", ""));
                        double closestDist = Double.MAX_VALUE;
                        net.minecraft.world.entity.Entity closestEntity = null;
                        for (net.minecraft.world.entity.Entity e : mc.f_91073_.m_104735_()) {
                            if (e instanceof QuestNPC npc && npc.getSkinId() == targetNpcId) {
                                double d = mc.f_91074_.m_20280_(e);
                                if (d < closestDist) { closestDist = d; closestEntity = e; }
                            }
                        }
                        trackedEntity = closestEntity; trackedBlockPos = null; isCoordinateTarget = false;
                    } catch (Exception ignored) {}
                }
                // Distances here are squared, so 16.0 means within 4 blocks. In the intro state
                // (-2) the waypoint is cleared and -3 is set, so the player must talk to the NPC;
                // otherwise the quest is marked complete.
                if (trackedEntity != null && mc.f_91074_.m_20280_(trackedEntity) < 16.0) {
                    // Lên đường thủ công: Nhận lệnh chính thức từ Blacksmith (Skin ID 0)
                    if (QuestDialogueScreen.QuestTracker.activeNpcId == -2) {
                        clearWaypoint(); 
                        QuestDialogueScreen.QuestTracker.activeNpcId = -3; 
                        mc.f_91074_.m_5661_(Component.m_237113_(QuestDialogueScreen.tr("§a[Hệ thống] Đã tìm thấy Thợ Rèn! Hãy nhấp chuột phải vào cô ấy để nhận nhiệm vụ chính thức.", "§a[System] Blacksmith found! Right-click her to start your official quests.")), false);
                    } else {
                        isQuestCompleted = true;
                        QuestDialogueScreen.QuestTracker.saveProgress(); 
                    }
                }
            } else {
                isNpcChainTarget = false;
                // Phân tích tọa độ
                if (scanTick % 20 == 0) {
                    // Commas and runs of spaces collapse to single spaces, so "100, 64, -20"
                    // becomes three tokens and BlockPos(100,64,-20). A registry id stays one token
                    // and skips parsing.
                    String[] coords = searchId.replace(",", " ").replaceAll("\\s+", " ").split(" ");
                    if (coords.length == 3) {
                        try {
                            int tx = Integer.parseInt(coords[0]); int ty = Integer.parseInt(coords[1]); int tz = Integer.parseInt(coords[2]);
                            trackedBlockPos = new BlockPos(tx, ty, tz); trackedEntity = null; aiPredictedLoc = null; isCoordinateTarget = true;
                        } catch (NumberFormatException e) { }
                    }
                    // Entity-type search for non-coordinate keys; only entities that pass the
                    // m_6084_ check can be chosen.
                    if (!isCoordinateTarget) {
                        double closestDist = Double.MAX_VALUE; net.minecraft.world.entity.Entity closestEntity = null;
                        for (net.minecraft.world.entity.Entity e : mc.f_91073_.m_104735_()) {
                            net.minecraft.resources.ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
                            if (id != null && id.toString().equals(searchId) && e.m_6084_()) {
                                double d = mc.f_91074_.m_20280_(e);
                                if (d < closestDist) { closestDist = d; closestEntity = e; }
                            }
                        }
                        trackedEntity = closestEntity;
                        
                        // Dự đoán khu vực dò tìm quanh người chơi
                        if (trackedEntity == null && trackedBlockPos == null && aiPredictedLoc == null) {
                            java.util.Random rnd = new java.util.Random(searchId.hashCode() + QuestDialogueScreen.QuestTracker.activeQuestIndex);
                            int angle = rnd.nextInt(360);
                            int dist = 30 + rnd.nextInt(20); // 30-49m
                            int nx = (int)mc.f_91074_.m_20185_() + (int)(Math.cos(Math.toRadians(angle)) * dist);
                            int nz = (int)mc.f_91074_.m_20189_() + (int)(Math.sin(Math.toRadians(angle)) * dist);
                            aiPredictedLoc = new BlockPos(nx, mc.f_91074_.m_146904_() + 2, nz);
                        }
                    }
                }
                
                // TÌM KIẾM CHỦ ĐỘNG (AUTO-SEARCH): Quét khối quanh người chơi
                if (scanTick % 100 == 0) {
                    // This runs after the 20-tick block in the same tick, since 100 is a multiple
                    // of 20. A coordinate position stays; only a found block is looked for again.
                    if (!isCoordinateTarget) trackedBlockPos = null;
                    if (!isCoordinateTarget && trackedEntity == null) {
                        // Scans a 161 by 31 by 161 cube, 803,551 block lookups, on the client
                        // thread every 100 ticks. It keeps the match nearest the player's block.
                        BlockPos pPos = mc.f_91074_.m_20183_(); int radius = 80; // NGHIÊM NGẶT 80 BLOCK
                        double closestBlockDist = Double.MAX_VALUE;
                        for (int x = -radius; x <= radius; x++) {
                            for (int y = -15; y <= 15; y++) {
                                for (int z = -radius; z <= radius; z++) {
                                    BlockPos checkPos = pPos.m_7918_(x, y, z);
                                    net.minecraft.resources.ResourceLocation blockId = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(mc.f_91073_.m_8055_(checkPos).m_60734_());
                                    if (blockId != null && blockId.toString().equals(searchId)) {
                                        double d = pPos.m_123331_(checkPos);
                                        if (d < closestBlockDist) { closestBlockDist = d; trackedBlockPos = checkPos; }
                                    }
                                }
                            }
                        }
                    }
                }
                
                // Hoàn thành nếu ở sát mục tiêu (trong 5 block)
                if (trackedBlockPos != null && mc.f_91074_.m_20238_(Vec3.m_82512_(trackedBlockPos)) < 25.0) { 
                    isQuestCompleted = true; QuestDialogueScreen.QuestTracker.saveProgress(); 
                }
            }
        }

        // THEO DÕI DÒNG CHẢY TÚC THỜI: vẽ hạt dẫn đường
        if (!mc.m_91104_()) {
            BlockPos targetPos = getActiveTarget();
            if (targetPos != null) {
                // The trail starts 2 blocks out and places dots every 1.5 blocks up to the smaller
                // of 25 and the distance. Example: at distance 10 the dots sit at 2, 3.5 and so on
                // up to 9.5, six in all; they are green after completion and blue before.
                Vec3 pPos = mc.f_91074_.m_20182_(); Vec3 tPos = Vec3.m_82539_(targetPos);
                double distToTarget = pPos.m_82554_(tPos);
                if (distToTarget > 2.0) {
                    Vec3 dir = tPos.m_82546_(pPos).m_82541_(); 
                    double maxDist = Math.min(25.0, distToTarget); 
                    
                    net.minecraft.core.particles.DustParticleOptions particleType = isQuestCompleted ? 
                        new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.1f, 1.0f, 0.1f), 1.5f) : 
                        new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.0f, 0.6f, 1.0f), 1.5f);

                    for (double i = 2.0; i <= maxDist; i += 1.5) { 
                        Vec3 spot = pPos.m_82549_(dir.m_82490_(i));
                        
                        // ĐỘ CAO: tìm mặt đất cho từng chấm một
                        double particleY = mc.f_91074_.m_20186_();
                        BlockPos spotPos = BlockPos.m_274561_(spot.f_82479_, particleY, spot.f_82481_);
                        
                        // Tìm bề mặt đất từ từng vị trí của chấm (quét 3 lên, 4 xuống)
                        boolean foundGround = false;
                        // Walks from 3 above to 4 below the player's height and stops at the first
                        // position whose block is filled while the one above is empty. It sets the
                        // dot 1.15 above that block's base, just over its top.
                        for (int dy = 3; dy >= -4; dy--) {
                            BlockPos checkPos = spotPos.m_7918_(0, dy, 0);
                            if (!mc.f_91073_.m_46859_(checkPos) && mc.f_91073_.m_46859_(checkPos.m_7494_())) {
                                particleY = checkPos.m_123342_() + 1.15; foundGround = true; break;
                            }
                        }
                        
                        // Nếu không thấy đất (lơ lửng), bay sát theo chân người chơi
                        if (!foundGround) particleY += 0.2;
                        
                        mc.f_91073_.m_7107_(particleType, spot.f_82479_, particleY, spot.f_82481_, 0, 0, 0);
                    }
                } else if (targetPos == aiPredictedLoc) {
                    net.minecraft.core.particles.DustParticleOptions radarP = new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.0f, 0.8f, 1.0f), 1.0f);
                    if (mc.f_91074_.f_19797_ % 2 == 0) {
                        for(int i=0; i<360; i+=45) { double angle = i * Math.PI/180.0; mc.f_91073_.m_7107_(radarP, targetPos.m_123341_() + Math.cos(angle) * 5, mc.f_91074_.m_20186_() + 0.5, targetPos.m_123343_() + Math.sin(angle) * 5, 0,0,0); }
                    }
                }
            } else if (!targetName.isEmpty() && !isQuestCompleted) {
                // When no target resolves, a 12-dot ring around the player grows from radius 0 to
                // 5.9 over 60 ticks and then restarts.
                net.minecraft.core.particles.DustParticleOptions radarP = new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.0f, 0.8f, 1.0f), 1.0f); double radius = (mc.f_91074_.f_19797_ % 60) / 10.0;
                if (mc.f_91074_.f_19797_ % 2 == 0) {
                    for(int i=0; i<360; i+=30) { double angle = i * Math.PI/180.0; double px = mc.f_91074_.m_20185_() + Math.cos(angle) * radius; double pz = mc.f_91074_.m_20189_() + Math.sin(angle) * radius; mc.f_91073_.m_7107_(radarP, px, mc.f_91074_.m_20186_() + 0.5, pz, 0,0,0); }
                }
            }
        }
    }

    @SubscribeEvent
    public void onRenderWorld(RenderLevelStageEvent event) {
        // Drawn after particles so the label renders over them; it needs a fallback and a
        // resolvable target.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            if (fallbackTarget == null) return;
            Minecraft mc = Minecraft.m_91087_(); if (mc.f_91074_ == null) return;
            BlockPos targetPos = getActiveTarget(); if (targetPos == null) return;

            double rx, ry, rz, trueTargetY, dist;
            // Completed quests anchor 3 blocks above the fallback. A tracked entity anchors 1
            // block above its head height, and other targets anchor at the block centre, 1.5 up
            // for coordinates and 2 up otherwise.
            if (isQuestCompleted) {
                rx = fallbackTarget.m_123341_() + 0.5; ry = fallbackTarget.m_123342_() + 3.0; rz = fallbackTarget.m_123343_() + 0.5;
                trueTargetY = fallbackTarget.m_123342_();
                dist = Math.sqrt(mc.f_91074_.m_20275_(fallbackTarget.m_123341_(), fallbackTarget.m_123342_(), fallbackTarget.m_123343_()));
            } else if (trackedEntity != null) {
                // NEO GIỮ Ở ĐẦU MOB: Chỉ cộng thêm 1 block trên đỉnh mob
                rx = trackedEntity.m_20185_(); 
                ry = trackedEntity.m_20186_() + trackedEntity.m_20206_() + 1.0; 
                rz = trackedEntity.m_20189_();
                trueTargetY = trackedEntity.m_20186_(); 
                dist = Math.sqrt(mc.f_91074_.m_20280_(trackedEntity));
            } else {
                rx = targetPos.m_123341_() + 0.5; 
                ry = targetPos.m_123342_() + (isCoordinateTarget ? 1.5 : 2.0); 
                rz = targetPos.m_123343_() + 0.5;
                trueTargetY = targetPos.m_123342_(); dist = Math.sqrt(mc.f_91074_.m_20275_(rx, ry, rz));
            }
            // Hidden within 2 blocks so the label does not cover the target.
            if (dist < 2.0) return;

            Camera camera = event.getCamera(); Vec3 camPos = camera.m_90583_(); PoseStack ps = event.getPoseStack();
            // Moves to the anchor relative to the camera and rotates to face the camera. The
            // negative x and y scale flips the text upright, and 0.15 shrinks it.
            ps.m_85836_(); ps.m_85837_(rx - camPos.f_82479_, ry - camPos.f_82480_, rz - camPos.f_82481_); ps.m_252781_(camera.m_253121_());
            
            // THU NHỎ KÍCH THƯỚC
            ps.m_85841_(-0.15f, -0.15f, 0.15f); 
            
            Font font = mc.f_91062_; Matrix4f m = ps.m_85850_().m_252922_();
            
            // Biểu tượng theo loại mục tiêu
            boolean isChainArrived = (trackedEntity != null);
            boolean hasGps = false;
            if (isNpcChainTarget && targetName != null) {
                try {
                    int targetId = Integer.parseInt(targetName.replace("Nhiệm vụ: ", "").replace("Quest: ", "").trim().toLowerCase().replace("npc_", ""));
                    hasGps = gpsNetwork.containsKey(targetId);
                } catch (Exception ignored) {}
            }
            // First match wins: done, NPC found or known by position, hostile entity, coordinates,
            // found block, predicted spot, then the generic star.
            String icon = isQuestCompleted ? "§a§l[ ✔ ]" : (isNpcChainTarget && (isChainArrived || hasGps) ? "§d§l[ 👤 ]" : (trackedEntity != null ? "§c§l[ ☠ ]" : (trackedBlockPos != null ? (isCoordinateTarget ? "§e§l[ 📍 ]" : "§e§l[ ⛏ ]") : (aiPredictedLoc != null ? "§b§l[ 🔍 ]" : "§b§l[ ✦ ]"))));
            // Centred on the anchor with packed light 0xF000F0, so it stays bright in darkness.
            font.m_271703_(icon, -font.m_92895_(icon)/2, -15.0f, 0xFFFFFF, false, m, mc.m_91269_().m_110104_(), Font.DisplayMode.NORMAL, 0, 0xF000F0);

            // An arrow appears only when the target's base is at least 3 blocks above or below the
            // player.
            String verticalArrow = ""; double yDiff = trueTargetY - mc.f_91074_.m_20186_();
            if (yDiff >= 3.0) verticalArrow = " §a↑"; else if (yDiff <= -3.0) verticalArrow = " §c↓";
            String dTxt = (int)dist + "m" + verticalArrow;
            
            font.m_271703_(dTxt, -font.m_92895_(dTxt)/2, -2.0f, 0xFFFFFF, true, m, mc.m_91269_().m_110104_(), Font.DisplayMode.NORMAL, 0, 0xF000F0);
            ps.m_85849_();
        }
    }

    @SubscribeEvent
    public void onRenderHUD(RenderGuiOverlayEvent.Post event) {
        if (fallbackTarget == null || targetName.isEmpty()) return;
        // Drawn after the hotbar overlay, so the panel is painted once per frame.
        if (event.getOverlay() == VanillaGuiOverlay.HOTBAR.type()) {
            Minecraft mc = Minecraft.m_91087_(); GuiGraphics g = event.getGuiGraphics();
            // Left edge, starting 30 pixels above the screen's vertical middle.
            int x = 10, y = (mc.m_91268_().m_85446_() / 2) - 30;
            
            int questNumber = QuestDialogueScreen.QuestTracker.activeQuestIndex + 1;
            // The intro state takes precedence over completion, and the number shown is the
            // zero-based quest index plus one.
            String displayTitle = (QuestDialogueScreen.QuestTracker.activeNpcId == -2) ? QuestDialogueScreen.tr("Mở Đầu Hành Trình", "Beginning of Journey") : (isQuestCompleted ? QuestDialogueScreen.tr("Quay lại gặp NPC để trả quest", "Return to NPC to complete quest") : QuestDialogueScreen.tr("Nhiệm vụ ", "Quest ") + questNumber);

            g.m_280509_(x, y, x + 2, y + 40, 0xFFFFAA00); g.m_280488_(mc.f_91062_, "§e§l" + displayTitle, x + 6, y, 0xFFFFFF);
            boolean hasGps = false;
            if (isNpcChainTarget && targetName != null) {
                try {
                    int targetId = Integer.parseInt(targetName.replace("Nhiệm vụ: ", "").replace("Quest: ", "").trim().toLowerCase().replace("npc_", ""));
                    hasGps = gpsNetwork.containsKey(targetId);
                } catch (Exception ignored) {}
            }

            BlockPos activePos = getActiveTarget();
            // True only when the predicted spot is the resolved target and lies within 20 blocks;
            // 400 is the squared distance.
            boolean isAtHuntingZone = aiPredictedLoc != null && activePos == aiPredictedLoc && mc.f_91074_.m_20238_(Vec3.m_82512_(aiPredictedLoc)) < 400.0;
            
            // First matching case wins, in the same order of certainty as the marker icon.
            String status = isQuestCompleted ? QuestDialogueScreen.tr("§a[Calia] Đã hoàn thành nhiệm vụ!", "§a[Calia] Quest completed!") : 
                            (isNpcChainTarget && trackedEntity != null) ? QuestDialogueScreen.tr("§d[Calia] Đã tìm thấy Người liên lạc!", "§d[Calia] Contact person found!") : 
                            (isNpcChainTarget && hasGps) ? QuestDialogueScreen.tr("§d[Calia] Đã có tọa độ vệ tinh!", "§d[Calia] Satellite coordinates acquired!") : 
                            (isNpcChainTarget && !hasGps) ? QuestDialogueScreen.tr("§b[Calia] Đang chờ tín hiệu vệ tinh GPS...", "§b[Calia] Awaiting GPS satellite signal...") : 
                            (trackedEntity != null) ? QuestDialogueScreen.tr("§c[Calia] Đã khóa mục tiêu!", "§c[Calia] Target locked!") : 
                            (trackedBlockPos != null) ? (isCoordinateTarget ? QuestDialogueScreen.tr("§e[Calia] Đã chốt Tọa Độ Vệ Tinh!", "§e[Calia] Satellite Locked!") : QuestDialogueScreen.tr("§e[Calia] Đã tìm thấy khu vực!", "§e[Calia] Area Found!")) :
                            isAtHuntingZone ? QuestDialogueScreen.tr("§b[Calia] Tới khu vực dò tìm. Khám phá xung quanh!", "§b[Calia] Reached search area. Look around!") : 
                            (aiPredictedLoc != null) ? QuestDialogueScreen.tr("§b[Calia] Đang dẫn đến Khu vực dò tìm...", "§b[Calia] Leading to Search Area...") : 
                            QuestDialogueScreen.tr("§b[Calia] Đi theo ánh sáng dẫn đường...", "§b[Calia] Follow the guiding light...");
            
            g.m_280488_(mc.f_91062_, status, x + 6, y + 12, 0xFFFFFF);

            String verticalArrow = ""; if (activePos != null) { double yDiff = activePos.m_123342_() - mc.f_91074_.m_20186_(); if (yDiff >= 3.0) verticalArrow = " §a↑"; else if (yDiff <= -3.0) verticalArrow = " §c↓"; }

            // An NPC target with neither a loaded entity nor a map entry shows a scanning message
            // instead of a number.
            if (isNpcChainTarget && !hasGps && trackedEntity == null) { g.m_280488_(mc.f_91062_, QuestDialogueScreen.tr("§7Khoảng cách: §bĐang quét Radar...", "§7Distance: §bScanning Radar..."), x + 6, y + 24, 0xFFFFFF); } 
            else { 
                int d = activePos != null ? (int)Math.sqrt(mc.f_91074_.m_20275_(activePos.m_123341_(), activePos.m_123342_(), activePos.m_123343_())) : 0; 
                // Labelled as distance to the search area when nothing concrete is known, meaning
                // the number comes from the predicted spot, the fallback, or 0 when no target
                // resolves.
                String distLabel = (trackedEntity == null && trackedBlockPos == null && !hasGps && !isQuestCompleted) ? QuestDialogueScreen.tr("§7Cách khu vực dò tìm: §b", "§7Distance to search: §b") : QuestDialogueScreen.tr("§7Khoảng cách: §b", "§7Distance: §b");
                g.m_280488_(mc.f_91062_, distLabel + d + "m" + verticalArrow, x + 6, y + 24, 0xFFFFFF); 
            }

            g.m_280488_(mc.f_91062_, QuestDialogueScreen.tr("§8Nhấn J để mở Sổ tay", "§8Press J to open Quest Log"), x + 6, y + 36, 0xFFFFFF);
        }
    }
}
