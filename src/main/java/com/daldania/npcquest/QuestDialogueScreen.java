/*
 * Shows a client-side conversation screen for a quest NPC and keeps per-world quest progress in a
 * JSON file in the config directory. QuestTracker holds static state: the accepted quest's NPC id
 * and index, plus completed keys of the form 'npcId_questIndex'. That state is loaded on login,
 * saved on logout and after each accept or completion, and read by the screen to decide what to
 * show. The screen either shows a status view with a button for the next quest, or steps through
 * up to four dialogue lines, where a line may carry choice buttons ({C}) and per-choice replies
 * ({V}). Accepting sets a waypoint through ClientHUDAndEvents; reporting completion checks its
 * flag, sends QuestRewardPacket and issues give commands.
 */
package com.daldania.npcquest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A new instance is built per NPC. All conversation state lives in instance fields and is turned
 * into buttons each time m_7856_ runs.
 */
public class QuestDialogueScreen extends Screen {

    /**
     * getSkinId of this NPC serves as its quest identity: it keys completed quests, the active
     * quest and the lock check against the NPC whose id is one lower.
     */
    private final QuestNPC npc;

    /**
     * Index into currentDialogueSet of the line being shown; it only matters while
     * selectedQuestIndex is not -1.
     */
    private int dialogueStep = 0;
    /**
     * -1 means the status view (greeting, lock text or pending-quest text); any other value is the
     * quest index whose dialogue is being stepped through.
     */
    private int selectedQuestIndex = -1;
    /**
     * Set by the first line's pick. Later lines keep only the choice at this position and take the
     * {V} reply at this position plus one.
     */
    private int lastPlayerChoiceIndex = 0; // Ghi nhớ lựa chọn chuẩn của người chơi (0, 1, 2...)

    /**
     * Up to four non-blank dialogue lines of the chosen quest, filled by loadQuestDetails; never
     * empty after that call.
     */
    private List<String> currentDialogueSet = new ArrayList<>();
    /**
     * Items from field 0 of the quest data. They are given only when completion is reported, and
     * on the last step they are announced as a secret reward line.
     */
    private List<ItemStack> currentRewards = new ArrayList<>();

    /**
     * Computed in m_7856_ and read again by the render method, so both pick the same status text.
     */
    private boolean isNpcLocked = false;
    /**
     * Target id from the latest clicked choice that had one. finishDialogueAndAccept prefers it
     * over the quest's own field 1.
     */
    private String pendingDynamicTargetId = null;
    /**
     * Rewards from the latest clicked choice that had any; they are given at once when the
     * dialogue is accepted, not at completion.
     */
    private List<ItemStack> pendingDynamicRewards = new ArrayList<>();

    // --- HỆ THỐNG HỘP THOẠI ---
    private static class DialogueChoice {
        /**
         * One clickable reply parsed from a '{C}text~target~rewards' segment. The rewards part is
         * a comma list of 'id;count' entries.
         */
        String text;
        String dynamicTargetId;
        List<ItemStack> rewardStacks = new ArrayList<>();
        int originalBranchIndex = 0; // Thứ tự của lựa chọn theo {C}, bắt đầu từ 0
    }

    /**
     * Rebuilt by parseCurrentLine for every step. m_7856_ makes a button from each entry, and the
     * render method repeats their heights to place the reward line.
     */
    private List<DialogueChoice> activeChoices = new ArrayList<>();
    /**
     * NPC text for the current step after {C}/{V} handling and bilingual parsing. When empty, both
     * the text and the speaker name are hidden.
     */
    private String cleanNpcText = "";

    /**
     * Chooses between two literal strings by the client language code. Any code without 'vi' gets
     * en: 'en_us' gives the English text, while 'vi_vn' or a null code gives vi.
     */
    public static String tr(String vi, String en) {
        String lang = Minecraft.m_91087_().f_91066_.f_92075_;
        if (lang != null && !lang.toLowerCase().contains("vi")) return en;
        return vi;
    }

    /**
     * Splits a 'vi##en' value at the first '##' only, so 'A##B##C' yields 'B##C' for
     * non-Vietnamese clients and 'A##' yields an empty string. Text without '##' is returned as
     * is, and null becomes empty.
     */
    public static String parseBilingual(String text) {
        if (text == null) return "";
        if (!text.contains("##")) return text;

        String[] parts = text.split("##", 2);

        String lang = Minecraft.m_91087_().f_91066_.f_92075_;
        if (lang != null && !lang.toLowerCase().contains("vi")) {
            return parts.length > 1 ? parts[1].trim() : parts[0].trim();
        }

        return parts[0].trim();
    }

    // =========================================================
    // 1. QUẢN LÝ TIẾN ĐỘ LƯU VÀO FILE JSON
    // =========================================================
    @Mod.EventBusSubscriber(modid = "npcquest", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class QuestTracker {
        /**
         * Static fields shared by every screen instance and saved per world. activeNpcId and
         * activeQuestIndex describe the single accepted, unreported quest and are -1 when there is
         * none.
         */
        public static int activeNpcId = -1;
        public static int activeQuestIndex = -1;
        /**
         * Entries look like '3_1' (NPC 3, quest 1). The lock check and the next-quest search parse
         * only the part after the first underscore.
         */
        public static List<String> completedQuests = new ArrayList<>();
        /**
         * Key of the world whose progress is in memory. checkAndLoadProgress compares against it
         * to skip reloads, and saveProgress writes under it.
         */
        private static String currentLoadedWorldKey = "";

        /**
         * Builds the JSON key for the current world. When m_91092_ is present, the key is 'SP_'
         * plus the world folder name with characters outside [a-zA-Z0-9_] removed, plus the seed,
         * e.g. 'SP_MyWorld_Seed_42'. If that throws, it uses a hash of the absolute path, then a
         * clock-based key. Otherwise it uses the f_105363_ string of m_91089_, sanitised the same
         * way, or 'UnknownWorld' when neither exists.
         */
        public static String getWorldKey() {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.m_91092_() != null) {
                try {
                    String folderName = mc.m_91092_().m_129843_(LevelResource.f_78182_).normalize().getFileName().toString();
                    long seed = mc.m_91092_().m_129910_().m_246337_().m_245499_();
                    return "SP_" + folderName.replaceAll("[^a-zA-Z0-9_]", "") + "_Seed_" + seed;
                } catch (Exception e) {
                    try {
                        String absPath = mc.m_91092_().m_129843_(LevelResource.f_78182_).toAbsolutePath().toString();
                        return "SP_" + Math.abs(absPath.hashCode());
                    } catch (Exception ex) {
                        // This key contains the current time, so it usually differs from one call
                        // to the next, and each check will then trigger a reload.
                        return "SP_Fallback_" + System.currentTimeMillis();
                    }
                }
            } else if (mc.m_91089_() != null) {
                return "MP_" + mc.m_91089_().f_105363_.replaceAll("[^a-zA-Z0-9_]", "");
            }
            return "UnknownWorld";
        }

        /**
         * Reloads only when the world key has changed since the last load, so reopening a screen
         * in the same world keeps in-memory progress. The key is recorded after loadProgress,
         * which computes it again itself.
         */
        public static void checkAndLoadProgress() {
            String currentKey = getWorldKey();
            if (!currentKey.equals(currentLoadedWorldKey)) {
                loadProgress();
                currentLoadedWorldKey = currentKey;
            }
        }

        /**
         * Clears in-memory progress and the waypoint before reading, so a missing file or missing
         * world entry leaves nothing from another world. It then fills completedQuests and the
         * active quest from this world's object in npcquest_progress.json.
         */
        public static void loadProgress() {
            completedQuests.clear();
            activeNpcId = -1;
            activeQuestIndex = -1;
            ClientHUDAndEvents.clearWaypoint();

            try {
                File file = FMLPaths.CONFIGDIR.get().resolve("npcquest_progress.json").toFile();
                if (!file.exists()) return;

                try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                    String key = getWorldKey();
                    if (root.has(key) && root.get(key).isJsonObject()) {
                        JsonObject mapData = root.getAsJsonObject(key);

                        if (mapData.has("completed")) {
                            JsonArray arr = mapData.getAsJsonArray("completed");
                            for (int i = 0; i < arr.size(); i++) {
                                completedQuests.add(arr.get(i).getAsString());
                            }
                        }

                        if (mapData.has("active")) {
                            JsonObject activeObj = mapData.getAsJsonObject("active");
                            // The active object must hold npcId, questIndex, x, y, z and
                            // targetName. If one is missing, the exception is swallowed below and
                            // the fields already read stay set.
                            activeNpcId = activeObj.get("npcId").getAsInt();
                            activeQuestIndex = activeObj.get("questIndex").getAsInt();
                            int x = activeObj.get("x").getAsInt();
                            int y = activeObj.get("y").getAsInt();
                            int z = activeObj.get("z").getAsInt();
                            String targetName = activeObj.get("targetName").getAsString();

                            // Đọc câu chỉ dẫn nhiệm vụ (nếu có)
                            String instruction = activeObj.has("instruction") ? activeObj.get("instruction").getAsString() : "";

                            ClientHUDAndEvents.setActiveWaypoint(new BlockPos(x, y, z), targetName, instruction);

                            // Without this flag, isQuestCompleted keeps its current value.
                            if (activeObj.has("isQuestCompleted")) {
                                ClientHUDAndEvents.isQuestCompleted = activeObj.get("isQuestCompleted").getAsBoolean();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Bỏ qua lỗi khi đọc file tiến độ
            }
        }

        /**
         * Writes this world's progress into the shared file while keeping other worlds' entries.
         * The whole file is read, only this key's object is replaced, then the file is rewritten
         * pretty-printed. Nothing is written when no world can be identified.
         */
        public static void saveProgress() {
            try {
                // Prefers the key that progress was loaded under, so the save lands in the entry
                // it came from.
                String key = currentLoadedWorldKey;
                if (key == null || key.isEmpty() || key.equals("UnknownWorld")) {
                    key = getWorldKey();
                }
                if (key.equals("UnknownWorld")) return;

                File file = FMLPaths.CONFIGDIR.get().resolve("npcquest_progress.json").toFile();
                JsonObject root = new JsonObject();

                if (file.exists()) {
                    try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                        root = JsonParser.parseReader(reader).getAsJsonObject();
                    }
                }

                // The entry is rebuilt from scratch, so a saved entry without an 'active' object
                // means no quest is in progress.
                JsonObject mapData = new JsonObject();

                JsonArray compArr = new JsonArray();
                for (String q : completedQuests) compArr.add(q);
                mapData.add("completed", compArr);

                // The active quest is written only when ClientHUDAndEvents has a fallback target
                // position to restore it from. The target name, instruction and completion flag
                // are saved alongside it.
                if (activeNpcId != -1 && ClientHUDAndEvents.getFallbackTarget() != null) {
                    JsonObject activeObj = new JsonObject();
                    activeObj.addProperty("npcId", activeNpcId);
                    activeObj.addProperty("questIndex", activeQuestIndex);
                    BlockPos pos = ClientHUDAndEvents.getFallbackTarget();
                    activeObj.addProperty("x", pos.m_123341_());
                    activeObj.addProperty("y", pos.m_123342_());
                    activeObj.addProperty("z", pos.m_123343_());
                    activeObj.addProperty("targetName", ClientHUDAndEvents.getTargetName());
                    // LƯU LẠI CÂU CHỈ DẪN ĐỂ KHÔNG BỊ QUÊN KHI RELOG
                    activeObj.addProperty("instruction", ClientHUDAndEvents.getQuestInstruction());
                    activeObj.addProperty("isQuestCompleted", ClientHUDAndEvents.isQuestCompleted);

                    mapData.add("active", activeObj);
                }

                // Replaces any previous object under this key; other top-level keys stay
                // untouched.
                root.add(key, mapData);

                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8)) {
                    gson.toJson(root, writer);
                }
            } catch (Exception e) {}
        }

        @SubscribeEvent
        public static void onPlayerLogin(ClientPlayerNetworkEvent.LoggingIn event) {
            // Clearing the key forces a load even when the new world has the same key as the last
            // one.
            currentLoadedWorldKey = ""; // Bắt buộc tải lại
            checkAndLoadProgress();
        }

        @SubscribeEvent
        public static void onPlayerLogout(ClientPlayerNetworkEvent.LoggingOut event) {
            // The save must come before the resets below, because saveProgress reads these fields
            // and currentLoadedWorldKey.
            saveProgress();
            completedQuests.clear();
            activeNpcId = -1;
            activeQuestIndex = -1;
            currentLoadedWorldKey = "";
            ClientHUDAndEvents.clearWaypoint();
        }
    }


    // =========================================================
    // 2. GIAO DIỆN VÀ LOGIC HỘI THOẠI
    // =========================================================
    public QuestDialogueScreen(QuestNPC npc) {
        // The title component is fixed. Everything the player reads is drawn by the render method
        // and the buttons.
        super(Component.m_237113_("Quest Dialogue"));
        this.npc = npc;
    }

    /**
     * Turns the raw line at dialogueStep into cleanNpcText and activeChoices. A line looks like
     * 'npc text{V}reply A{V}reply B{C}choice A~target~rewards{C}choice B'. Everything from the
     * first {C} on is choices; the part before it holds the base text and {V} replies. In the
     * status view it only clears both outputs.
     */
    private void parseCurrentLine() {
        activeChoices.clear();
        cleanNpcText = "";
        if (selectedQuestIndex == -1 || currentDialogueSet.isEmpty()) return;

        String rawLine = currentDialogueSet.get(dialogueStep);

        String npcPart = rawLine;
        String choicePart = "";
        int cIndex = rawLine.indexOf("{C}");

        if (cIndex != -1) {
            npcPart = rawLine.substring(0, cIndex);
            choicePart = rawLine.substring(cIndex);
        }

        // --- TÁCH CÁC LỰA CHỌN {C} ---
        boolean hasChoices = false;
        if (!choicePart.isEmpty()) {
            // The -1 limit keeps empty segments, so '{C}A{C}{C}B' splits into ['', 'A', '', 'B'].
            // B keeps position 2 even though the empty segment makes no button.
            String[] splits = choicePart.split("\\{C\\}", -1);
            for (int i = 1; i < splits.length; i++) { // i bắt đầu từ 1 vì 0 là phần rỗng trước {C} đầu tiên
                String[] choiceParts = splits[i].split("~", -1);
                if (choiceParts.length > 0 && !choiceParts[0].trim().isEmpty()) {
                    hasChoices = true;

                    // Sau câu đầu tiên, chỉ giữ lại nhánh trùng với lựa chọn trước đó của người chơi
                    boolean isLoopBackButton = (dialogueStep > 0 && i == lastPlayerChoiceIndex + 1);

                    if (dialogueStep <= 0 || isLoopBackButton) {
                        DialogueChoice dc = new DialogueChoice();
                        dc.originalBranchIndex = i - 1; // Khớp chính xác với thứ tự {C}
                        dc.text = parseBilingual(choiceParts[0]);

                        // Target and rewards are optional '~' fields. A missing target becomes
                        // empty, which the click handler treats as no target.
                        if (choiceParts.length > 1) dc.dynamicTargetId = choiceParts[1].trim();
                        else dc.dynamicTargetId = "";

                        // NHẶT ĐỘNG PHẦN THƯỞNG TẠI ĐÂY
                        if (choiceParts.length > 2) {
                            String rewardsStr = choiceParts[2].trim();
                            if (!rewardsStr.isEmpty() && !rewardsStr.equals("none")) {
                                // 'mod:a;3,mod:b' gives 3 of a and 1 of b. An entry that resolves
                                // to null or Items.f_41852_, or whose id or count fails to parse,
                                // is dropped on its own.
                                for (String s : rewardsStr.split(",")) {
                                    String[] info = s.split(";");
                                    try {
                                        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(info[0]));
                                        if (item != null && item != Items.f_41852_) {
                                            int count = info.length > 1 ? Integer.parseInt(info[1]) : 1;
                                            dc.rewardStacks.add(new ItemStack(item, count));
                                        }
                                    } catch (Exception e) {}
                                }
                            }
                        }
                        activeChoices.add(dc);
                    }
                }
            }
        }

        // --- CHỌN CÂU PHẢN HỒI {V} THEO THỨ TỰ LỰA CHỌN ĐÃ BẤM ---
        String baseNpcText = npcPart;
        String variationText = "";
        if (npcPart.contains("{V}")) {
            String[] vSplits = npcPart.split("\\{V\\}", -1); // Bảo toàn các {V} rỗng
            baseNpcText = vSplits[0];

            // Replies follow the base text in choice order. With 'Hi{V}A{V}B' and choice index 1,
            // targetIndex is 2 and 'B' is used. An absent or blank reply leaves variationText
            // empty.
            int targetIndex = lastPlayerChoiceIndex + 1; // 0 -> 1 (Câu A), 2 -> 3 (Câu B)
            if (targetIndex < vSplits.length && !vSplits[targetIndex].trim().isEmpty()) {
                variationText = vSplits[targetIndex];
            }
        }

        // Step 0 always shows the base text, whatever {V} replies the line carries.
        if (dialogueStep == 0) {
            cleanNpcText = parseBilingual(baseNpcText);
        } else {
            // Nếu có {V} tương ứng với lựa chọn thì in ra nó.
            if (!variationText.isEmpty()) cleanNpcText = parseBilingual(variationText);
            else if (hasChoices) cleanNpcText = ""; // Câu có nút lựa chọn nhưng không có {V} -> ẩn
            else cleanNpcText = parseBilingual(baseNpcText); // Còn lại -> In gốc
        }
    }

    /**
     * Builds the buttons for the current state; click handlers call m_232761_ after changing state
     * so this runs again for the new step. It first refreshes progress, then decides whether the
     * NPC is locked, then lays out either the status view or the current line. Button positions
     * follow the wrapped height of the same text the render method draws.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        QuestTracker.checkAndLoadProgress();

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int currentNpcId = npc.getSkinId();
        boolean hasActiveQuestHere = (QuestTracker.activeNpcId == currentNpcId);

        isNpcLocked = false;
        // NPC n is locked while NPC n-1 still has a quest slot past its highest completed index.
        // With keys '2_0' and '2_1', highestPrevCompleted is 1; if NPC 2's file has a valid slot
        // 2, NPC 3 is locked. NPC 0 is never locked, and any read failure leaves the NPC unlocked.
        if (currentNpcId > 0) {
            int prevNpcId = currentNpcId - 1;
            int highestPrevCompleted = -1;

            for (String qKey : QuestTracker.completedQuests) {
                if (qKey.startsWith(prevNpcId + "_")) {
                    try {
                        // Keys that do not parse are skipped.
                        int idx = Integer.parseInt(qKey.split("_")[1]);
                        if (idx > highestPrevCompleted) highestPrevCompleted = idx;
                    } catch (Exception ignored) {}
                }
            }

            boolean prevHasAnyQuests = false;
            boolean prevHasMoreQuests = false;

            try {
                String lang = Minecraft.m_91087_().f_91066_.f_92075_;
                // Reads the previous NPC's quest file for the client language, switching to the
                // other language's file when that one does not exist.
                String suffix = (lang != null && lang.toLowerCase().contains("vi")) ? "_vn" : "_en";
                String fileName = "npcquest_quests_" + prevNpcId + suffix + ".json";

                File configFile = FMLPaths.CONFIGDIR.get().resolve(fileName).toFile();
                if (!configFile.exists()) {
                    String fallbackSuffix = (suffix.equals("_vn")) ? "_en" : "_vn";
                    configFile = FMLPaths.CONFIGDIR.get().resolve("npcquest_quests_" + prevNpcId + fallbackSuffix + ".json").toFile();
                }

                if (configFile.exists()) {
                    try (FileReader reader = new FileReader(configFile, StandardCharsets.UTF_8)) {
                        JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                        JsonArray questsArray = root.getAsJsonArray("quests");

                        for (int i = 0; i < questsArray.size() && i < 100; i++) {
                            String[] data = questsArray.get(i).getAsString().split("\\|", -1);
                            // A slot counts as a quest when its third '|' field (the first
                            // dialogue line) is non-blank and not '...'. Only the first 100 slots
                            // are examined, and the loop stops at the first valid slot past the
                            // highest completed index.
                            if (data.length >= 3 && !data[2].trim().isEmpty() && !data[2].trim().equals("...")) {
                                prevHasAnyQuests = true;
                                if (i > highestPrevCompleted) { prevHasMoreQuests = true; break; }
                            }
                        }
                    }
                }
            } catch (Exception e) {}

            if (prevHasAnyQuests && prevHasMoreQuests) isNpcLocked = true;
        }

        if (selectedQuestIndex == -1) {
            String initialText;
            if (hasActiveQuestHere) {
                initialText = tr("§lYêu cầu của tôi vẫn chưa được đáp ứng, nhà thám hiểm.", "§lMy request has not yet been fulfilled, explorer.");
            } else if (isNpcLocked) {
                initialText = tr("§lHiện tại tôi chưa có yêu cầu nào, vui lòng quay lại sau nhé!!", "§lI have no requests at the moment, please come back later!!");
            } else {
                initialText = tr("§lChào bạn, nhà thám hiểm! Chuyến đi của bạn thật mệt mỏi, nhưng tiếc là tôi không thể để bạn nghỉ ngơi vì có một nhiệm vụ rất quan trọng cần sự giúp đỡ của bạn.",
                        "§lGreetings, adventurer! You've had a tiring journey, but unfortunately, I cannot let you rest as there is a very important task I need your help with.");
            }

            // Wrapped at 300 pixels, 12 per line from cy-70, as in the render method. Three lines
            // end at cy-34, so the button row starts at max(cy-40, cy-19) = cy-19.
            List<FormattedCharSequence> initialLines = this.f_96547_.m_92923_(Component.m_237113_(initialText), 300);
            int npcTextBottomY = (cy - 70) + initialLines.size() * 12;

            if (!hasActiveQuestHere) {
                // Only the highest completed index counts. With '5_0' and '5_3' completed, the
                // search starts at 4 and never offers 1 or 2.
                int highestCompletedIndex = -1;
                for (String qKey : QuestTracker.completedQuests) {
                    if (qKey.startsWith(currentNpcId + "_")) {
                        try {
                            int idx = Integer.parseInt(qKey.split("_")[1]);
                            if (idx > highestCompletedIndex) highestCompletedIndex = idx;
                        } catch (Exception ignored) {}
                    }
                }

                int nextQuestIndex = -1;
                // Slots are probed up to 99 through npc.getQuestData. The first slot with a first
                // dialogue line that is not blank and not '...' becomes the offered quest.
                for (int i = highestCompletedIndex + 1; i < 100; i++) {
                    String[] data = npc.getQuestData(i).split("\\|", -1);
                    if (data.length >= 3 && !data[2].trim().isEmpty() && !data[2].equals("...")) {
                        nextQuestIndex = i; break;
                    }
                }

                int btnY = Math.max(cy - 40, npcTextBottomY + 15);

                if (isNpcLocked) {
                    this.m_142416_(new TransparentButton(cx - 150, btnY + 20, 300, 20, Component.m_237113_(tr("§c§l(Bạn phải hoàn thành nhiệm vụ của người trước đó!)", "§c§l(You must complete the previous person's quests!)")), b -> {}));
                } else if (nextQuestIndex != -1) {
                    // Copied to an effectively final local for the lambda. The click resets the
                    // step, branch and pending choice results before loading, so nothing from an
                    // earlier conversation carries over.
                    int index = nextQuestIndex;
                    this.m_142416_(new TransparentButton(cx - 130, btnY, 260, 20, Component.m_237113_(tr("§6§l> Nhấn vào đây để xem nhiệm vụ ", "§6§l> Click here to view quest ") + (index + 1) + " <"), b -> {
                        selectedQuestIndex = index;
                        dialogueStep = 0;
                        lastPlayerChoiceIndex = 0;
                        pendingDynamicTargetId = null;
                        pendingDynamicRewards.clear();
                        loadQuestDetails(index);
                        this.m_232761_();
                    }));
                } else {
                    this.m_142416_(new TransparentButton(cx - 130, btnY + 20, 260, 20, Component.m_237113_(tr("§7§l(Bạn đã hoàn thành mọi thử thách)", "§7§l(You have completed all challenges)")), b -> {}));
                }
                // Every status-view variant ends with this Goodbye button, placed 60 below the
                // row.
                this.m_142416_(new TransparentButton(cx - 100, btnY + 60, 200, 20, Component.m_237113_(tr("§f§l[Tạm biệt]", "§f§l[Goodbye]")), b -> this.m_7379_()));
                return;
            }

            // With an accepted quest pending at this NPC, its details are loaded only so
            // currentRewards is ready for handleCompleteQuest. selectedQuestIndex stays -1, so the
            // status text stays on screen.
            loadQuestDetails(QuestTracker.activeQuestIndex);

            int btnY = Math.max(cy - 20, npcTextBottomY + 15);
            this.m_142416_(new TransparentButton(cx - 130, btnY, 260, 20, Component.m_237113_(tr("§a§l> Báo cáo hoàn thành nhiệm vụ <", "§a§l> Report quest completion <")), b -> handleCompleteQuest()));
            this.m_142416_(new TransparentButton(cx - 100, btnY + 30, 200, 20, Component.m_237113_(tr("§f§l[Chưa xong, để sau]", "§f§l[Not done, later]")), b -> this.m_7379_()));

        } else {
            parseCurrentLine();

            String text = "";
            if (!cleanNpcText.isEmpty()) text = "§l" + cleanNpcText;

            int npcTextBottomY = cy - 70;
            if (!text.isEmpty()) {
                List<FormattedCharSequence> textLines = this.f_96547_.m_92923_(Component.m_237113_(text), 300);
                npcTextBottomY = (cy - 70) + textLines.size() * 12;
            }

            if (!activeChoices.isEmpty()) {
                // Choice buttons stack by their own wrapped height. A label that wraps to 2 lines
                // at 290 pixels gets max(20, 2*12+8) = 32 pixels, and the next button starts 5
                // below it; render repeats this sum.
                int btnY = Math.max(cy + 10, npcTextBottomY + 15);
                for (DialogueChoice choice : activeChoices) {
                    String btnText = "§e§l> " + choice.text;
                    List<FormattedCharSequence> btnLines = this.f_96547_.m_92923_(Component.m_237113_(btnText), 290);
                    int btnHeight = Math.max(20, btnLines.size() * 12 + 8);

                    // Copied outside the lambda so each button keeps its own {C} position.
                    int savedChoiceIndex = choice.originalBranchIndex;

                    this.m_142416_(new TransparentButton(cx - 150, btnY, 300, btnHeight, Component.m_237113_(btnText), b -> {
                        boolean hasTarget = choice.dynamicTargetId != null && !choice.dynamicTargetId.isEmpty() && !choice.dynamicTargetId.equals("none");
                        boolean hasReward = !choice.rewardStacks.isEmpty();

                        // Only a pick on the first line sets the branch; later lines offer only
                        // that branch. Target and rewards are kept from any line: a later choice
                        // that has them replaces earlier ones, and one without them leaves earlier
                        // ones in place.
                        if (dialogueStep == 0) lastPlayerChoiceIndex = savedChoiceIndex;

                        // Ghi nhớ mục tiêu và phần thưởng của lựa chọn (nếu có)
                        if (hasTarget) pendingDynamicTargetId = choice.dynamicTargetId;
                        if (hasReward) {
                            pendingDynamicRewards.clear();
                            pendingDynamicRewards.addAll(choice.rewardStacks);
                        }

                        // A choice on the last line accepts the quest straight away.
                        if (dialogueStep < currentDialogueSet.size() - 1) {
                            dialogueStep++;
                            this.m_232761_();
                        } else {
                            finishDialogueAndAccept();
                        }
                    }));
                    btnY += btnHeight + 5;
                }
                // Close is placed just below the last choice button.
                this.m_142416_(new TransparentButton(cx - 50, btnY + 5, 100, 20, Component.m_237113_(tr("§c§lKết thúc", "§c§lClose")), b -> this.m_7379_()));
            }
            else {
                int defaultBtnY = Math.max(cy + 30, npcTextBottomY + 20);
                // Without choices, a middle line gets Continue. The last line gets Accept, Later
                // (back to the status view with the step reset) and Close.
                if (dialogueStep < currentDialogueSet.size() - 1) {
                    this.m_142416_(new TransparentButton(cx - 60, defaultBtnY, 120, 20, Component.m_237113_(tr("§e§lTiếp tục...", "§e§lContinue...")), b -> {
                        dialogueStep++;
                        this.m_232761_();
                    }));
                } else {
                    this.m_142416_(new TransparentButton(cx - 160, defaultBtnY, 100, 20, Component.m_237113_(tr("§a§lXác nhận", "§a§lAccept")), b -> finishDialogueAndAccept()));
                    this.m_142416_(new TransparentButton(cx - 50, defaultBtnY, 100, 20, Component.m_237113_(tr("§e§lĐể sau", "§e§lLater")), b -> {
                        selectedQuestIndex = -1;
                        dialogueStep = 0;
                        this.m_232761_();
                    }));
                    this.m_142416_(new TransparentButton(cx + 60, defaultBtnY, 100, 20, Component.m_237113_(tr("§c§lKết thúc", "§c§lClose")), b -> this.m_7379_()));
                }
            }
        }
    }

    /**
     * Splits the quest string at '|', keeping empty fields: field 0 is rewards, field 1 the
     * target, fields 2 to 5 the dialogue lines. Blank and '...' lines are dropped, so lines in
     * fields 2 and 4 give a two-line set. When none remain, a single '...' line keeps step 0
     * valid.
     */
    private void loadQuestDetails(int index) {
        String[] data = npc.getQuestData(index).split("\\|", -1);
        currentDialogueSet.clear();
        for (int i = 0; i < 4; i++) {
            if (data.length > i + 2 && data[i+2] != null && !data[i+2].trim().isEmpty() && !data[i+2].trim().equals("...")) {
                currentDialogueSet.add(data[i+2].trim());
            }
        }
        if (currentDialogueSet.isEmpty()) currentDialogueSet.add("...");

        currentRewards.clear();
        // Uses the same 'id;count' comma list as choice rewards. An empty field, 'minecraft:air'
        // or 'none' gives no rewards.
        if (data.length > 0 && !data[0].isEmpty() && !data[0].equals("minecraft:air") && !data[0].equals("none")) {
            for (String s : data[0].split(",")) {
                String[] info = s.split(";");
                try {
                    Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(info[0]));
                    if (item != null && item != Items.f_41852_) {
                        currentRewards.add(new ItemStack(item, info.length > 1 ? Integer.parseInt(info[1]) : 1));
                    }
                } catch (Exception e) {}
            }
        }
    }

    // --- TÍNH NĂNG ĐỌC CÂU CHỈ DẪN THEO TỪ KHOÁ ---
    private String getSmartInstruction(String[] data) {
        // Picks the quest instruction from dialogue fields 2 to 5. The first line containing any
        // listed word, compared in lower case, wins; otherwise the last non-blank line is used,
        // otherwise this two-language default. Matching is by substring, so 'need' also matches
        // inside longer words.
        String fallback = "Hãy đi theo ánh sáng của tinh linh biển cả để đạt được mục tiêu của bạn.!##Follow the light of the sea spirit to achieve your goals.!";
        String lastLine = "";

        // Phải quét qua toàn bộ các câu trong Lời kể chuyện của NPC
        for (int i = 2; i < 6; i++) {
            if (data.length > i && data[i] != null && !data[i].trim().isEmpty() && !data[i].trim().equals("...")) {
                String line = data[i].trim();

                // Xóa bỏ các đuôi {C}, {V} để không làm bẩn bảng chỉ dẫn đa ngôn ngữ
                if (line.contains("{C}")) line = line.split("\\{C\\}")[0];
                if (line.contains("{V}")) line = line.split("\\{V\\}")[0];

                lastLine = line;
                String lower = line.toLowerCase();

                // NẾU LÀ CÂU RA LỆNH (Có chữ Hãy, Giết, Kill, Tìm, Thu thập...) -> LẤY NGAY!
                if (lower.contains("hãy") || lower.contains("kill") || lower.contains("giết") ||
                        lower.contains("tìm") || lower.contains("find") || lower.contains("mang") ||
                        lower.contains("thu thập") || lower.contains("collect") || lower.contains("đến") ||
                        lower.contains("go to") || lower.contains("đánh") || lower.contains("tiêu diệt") ||
                        lower.contains("defeat") || lower.contains("xử lý") || lower.contains("săn") ||
                        lower.contains("hunt") || lower.contains("cần") || lower.contains("need")) {
                    return line;
                }
            }
        }
        // Nếu không có câu ra lệnh rõ ràng, lấy ĐÚNG LỜI NHẮN CUỐI CÙNG của NPC
        return lastLine.isEmpty() ? fallback : lastLine;
    }

    /**
     * Closes the screen first, then gives any rewards from chosen replies and decides the outcome.
     * The target comes from the last chosen reply, else from field 1. With a target, the quest
     * becomes active with a waypoint at the NPC's position labelled with it. With no target but a
     * reply reward, it counts as a gift and is completed at once. With neither, it still becomes
     * active, labelled with only the prefix.
     */
    private void finishDialogueAndAccept() {
        this.m_7379_();
        if (Minecraft.m_91087_().f_91074_ == null) return;

        boolean receivedReward = false;

        if (!pendingDynamicRewards.isEmpty()) {
            for (ItemStack stack : pendingDynamicRewards) {
                String itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
                // Each reward is sent as a 'give @p <id> <count>' command through f_108617_, e.g.
                // 'give @p minecraft:bread 2'.
                Minecraft.m_91087_().f_91074_.f_108617_.m_246623_("give @p " + itemId + " " + stack.m_41613_());
            }
            receivedReward = true;
        }

        String[] data = npc.getQuestData(selectedQuestIndex).split("\\|", -1);

        // Reply targets equal to 'none' or empty fall back to field 1, and field 1 follows the
        // same rule.
        String finalTarget = "";
        if (pendingDynamicTargetId != null && !pendingDynamicTargetId.isEmpty() && !pendingDynamicTargetId.equals("none")) {
            finalTarget = pendingDynamicTargetId;
        } else if (data.length > 1 && !data[1].isEmpty() && !data[1].equals("none")) {
            finalTarget = data[1];
        }

        // A target equal to this one literal string is handled like no target and goes to the
        // branches below.
        if (!finalTarget.isEmpty() && !finalTarget.equals("Mục tiêu bí ẩn")) {
            QuestTracker.activeNpcId = npc.getSkinId();
            QuestTracker.activeQuestIndex = selectedQuestIndex;

            String instruction = getSmartInstruction(data);
            Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237113_(
                    tr("§a§l[Hệ thống] §f§lĐã nhận nhiệm vụ! Theo dõi tinh linh để đến vị trí nhiệm vụ!.",
                            "§a§l[System] §f§lQuest accepted! Follow the spirit's light to reach the quest location..")), false);

            ClientHUDAndEvents.setActiveWaypoint(npc.m_20183_(), tr("Nhiệm vụ: ", "Quest: ") + finalTarget, instruction);
            // Saved at once, so the accepted quest is on disk before the next logout save.
            QuestTracker.saveProgress();

        } else if (receivedReward) {
            Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237113_(
                    tr("§a§l[Hệ thống] §f§lBạn đã nhận được quà từ NPC!", "§a§l[System] §f§lYou received a gift from the NPC!")), false);
            // The key has the 'npcId_questIndex' format that the lock and next-quest searches
            // parse.
            QuestTracker.completedQuests.add(npc.getSkinId() + "_" + selectedQuestIndex);
            QuestTracker.saveProgress();

        } else {
            // With no target and no reply reward, the quest is still tracked as active so it can
            // be reported later.
            QuestTracker.activeNpcId = npc.getSkinId();
            QuestTracker.activeQuestIndex = selectedQuestIndex;

            String instruction = getSmartInstruction(data);
            Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237113_(
                    tr("§a§l[Hệ thống] §f§lĐã nhận nhiệm vụ! Theo dõi tinh linh để đến vị trí nhiệm vụ!.",
                       "§a§l[System] §f§lQuest accepted! Follow the spirit's light to reach the quest location..")), false);

            ClientHUDAndEvents.setActiveWaypoint(npc.m_20183_(), tr("Nhiệm vụ: ", "Quest: "), instruction);
            QuestTracker.saveProgress();
        }
    }

    /**
     * Handler for the report button. ClientHUDAndEvents.isQuestCompleted is the only check made.
     * When it is false, the screen closes with a refusal message and progress is left unchanged.
     */
    private void handleCompleteQuest() {
        if (!ClientHUDAndEvents.isQuestCompleted) {
            this.m_7379_();
            if (Minecraft.m_91087_().f_91074_ != null) {
                Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237113_(
                        tr("§c§l[NPC] §f§lTôi có khả năng nhìn thấu những lời nói dối. Đừng cố lừa tôi..",
                           "§c§l[NPC] §f§lI have the ability to see through lies. Don't try to fool me..")), false);
            }
            return;
        }

        this.m_7379_();
        if (Minecraft.m_91087_().f_91074_ != null) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            String titleText = tr("§lNHIỆM VỤ HOÀN THÀNH", "§lQUEST COMPLETED");

            // The packet is sent while activeNpcId and activeQuestIndex still name the finished
            // quest. They are reset only after the completion key is built from them.
            QuestModMain.PACKET_HANDLER.sendToServer(new QuestRewardPacket(QuestTracker.activeNpcId, QuestTracker.activeQuestIndex, titleText));

            if (!currentRewards.isEmpty()) {
                // currentRewards was filled by loadQuestDetails in m_7856_ for the active quest
                // index.
                for (ItemStack reward : currentRewards) {
                    String rewardId = ForgeRegistries.ITEMS.getKey(reward.m_41720_()).toString();
                    player.f_108617_.m_246623_("give @p " + rewardId + " " + reward.m_41613_());
                }
            }

            // The order matters: record the key, clear the active quest and the waypoint, then
            // save, so the file reflects the finished state.
            QuestTracker.completedQuests.add(QuestTracker.activeNpcId + "_" + QuestTracker.activeQuestIndex);
            QuestTracker.activeNpcId = -1;
            QuestTracker.activeQuestIndex = -1;
            ClientHUDAndEvents.clearWaypoint();
            QuestTracker.saveProgress();

            player.m_5661_(Component.m_237113_(tr("§6§l[NPC] §f§lLàm tốt lắm! Đây là phần thưởng xứng đáng cho bạn.",
                    "§6§l[NPC] §f§lWell done! Here is your well-deserved reward.")), false);
        }
    }

    /**
     * Draws the speaker name, wrapped NPC text and reward notice, then lets the superclass draw
     * the buttons. The text choice mirrors m_7856_, so it lines up with the button positions
     * computed there.
     */
    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        // A custom name, when set, replaces the default one; either may be in 'vi##en' form.
        String rawName = npc.m_8077_() ? npc.m_7770_().getString() : npc.m_5446_().getString();
        String speakerName = "§e§l[" + parseBilingual(rawName) + "]";

        String text = "";
        if (selectedQuestIndex == -1) {
            g.m_280137_(this.f_96547_, speakerName, cx, cy - 90, 0xFFFFFF);
            if (QuestTracker.activeNpcId == npc.getSkinId()) {
                text = tr("§lYêu cầu của tôi vẫn chưa được đáp ứng, nhà thám hiểm.", "§lMy request has not yet been fulfilled, explorer.");
            } else if (isNpcLocked) {
                text = tr("§lHiện tại tôi chưa có yêu cầu nào, vui lòng quay lại sau nhé!!", "§lI have no requests at the moment, please come back later!!");
            } else {
                text = tr("§lChào bạn, nhà thám hiểm! Chuyến đi của bạn thật mệt mỏi, nhưng tiếc là tôi không thể để bạn nghỉ ngơi vì có một nhiệm vụ rất quan trọng cần sự giúp đỡ của bạn.",
                        "§lGreetings, adventurer! You've had a tiring journey, but unfortunately, I cannot let you rest as there is a very important task I need your help with.");
            }
        } else {
            // In dialogue, a line with hidden text also hides the speaker name.
            if (!cleanNpcText.isEmpty()) {
                g.m_280137_(this.f_96547_, speakerName, cx, cy - 90, 0xFFFFFF);
                text = "§l" + cleanNpcText;
            }
        }

        int npcTextBottomY = cy - 70;
        if (!text.isEmpty()) {
            List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(text), 300);
            npcTextBottomY = (cy - 70) + lines.size() * 12;
            for (int i = 0; i < lines.size(); i++) {
                g.m_280364_(this.f_96547_, lines.get(i), cx, (cy - 70) + i * 12, 0xFFFFFF);
            }
        }

        // The notice appears only on the last dialogue line of a quest with field-0 rewards. With
        // choices, it goes 20 below the end of the choice stack: two one-line choices take btnY
        // from cy+10 to cy+60, so the notice is at cy+80.
        if (selectedQuestIndex != -1 && !currentRewards.isEmpty() && dialogueStep == currentDialogueSet.size() - 1) {
            int baseRewardY = Math.max(cy - 10, npcTextBottomY + 15);

            if (!activeChoices.isEmpty()) {
                int btnY = Math.max(cy + 10, npcTextBottomY + 15);
                for (DialogueChoice choice : activeChoices) {
                    String btnText = "§e§l> " + choice.text;
                    List<FormattedCharSequence> btnLines = this.f_96547_.m_92923_(Component.m_237113_(btnText), 290);
                    int btnHeight = Math.max(20, btnLines.size() * 12 + 8);
                    btnY += btnHeight + 5;
                }
                baseRewardY = btnY + 20;
            }

            g.m_280137_(this.f_96547_, tr("§b§lPhần thưởng: §7§l??? (Bí mật)", "§b§lRewards: §7§l??? (Secret)"), cx, baseRewardY, 0xFFFFFF);
        }

        super.m_88315_(g, mx, my, pt);
    }

    /**
     * Returns false in every state of this screen.
     */
    @Override
    public boolean m_7043_() { return false; }

    /**
     * Button drawn as text only, with no background. The message wraps to the width minus 10 and
     * is centred vertically: a 32-pixel button with 2 lines gives startY = y+4, so the lines are
     * drawn at y+6 and y+18.
     */
    private class TransparentButton extends Button {
        public TransparentButton(int x, int y, int w, int h, Component msg, Button.OnPress onPress) {
            super(x, y, w, h, msg, onPress, f_252438_);
        }

        @Override
        public void m_87963_(GuiGraphics g, int mx, int my, float pt) {
            // The text colour switches between the two values depending on m_198029_.
            int textColor = this.m_198029_() ? 16777215 : 12303291;

            List<FormattedCharSequence> lines = Minecraft.m_91087_().f_91062_.m_92923_(this.m_6035_(), this.f_93618_ - 10);

            int totalTextHeight = lines.size() * 12;
            int startY = this.m_252907_() + (this.f_93619_ - totalTextHeight) / 2;

            for (int i = 0; i < lines.size(); i++) {
                // Each line is centred on the button's horizontal middle.
                g.m_280364_(Minecraft.m_91087_().f_91062_, lines.get(i), this.m_252754_() + this.f_93618_ / 2, startY + i * 12 + 2, textColor);
            }
        }
    }
}
