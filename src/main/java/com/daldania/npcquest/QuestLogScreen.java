/*
 * A scrollable quest log screen that lists completed quests and the active one, and replays the
 * dialogue of the selected quest step by step. Opening the screen builds the key list from
 * QuestDialogueScreen.QuestTracker and selects the newest key. Selecting a key loads that quest's
 * pipe-separated entry from a per-NPC JSON config file and parses it into dialogue nodes. Each
 * render frame lays out the choice and continue hit areas that the next mouse click reads.
 * Clicking a choice or continue moves currentHistoryStep forward; once the steps run out, the
 * quest objective is shown instead.
 */
package com.daldania.npcquest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.fml.loading.FMLPaths;

public class QuestLogScreen extends Screen {
    /**
     * Keys have the form "npcId_questIndex" with a zero-based quest index; both the click handler
     * and the renderer read this list in reverse, so the last entry shows as the top row.
     */
    private List<String> allQuestKeys = new ArrayList<>();
    private String selectedQuestKey = "";
    
    /**
     * Holds one dialogue field: the base NPC line, its alternative lines and the player's choices,
     * with both lists padded to four entries so a choice index can also index the variations.
     */
    private static class DialogueNode {
        String baseNpcText = "";
        List<String> choices = new ArrayList<>();
        List<String> variations = new ArrayList<>();
        boolean hasChoices() {
            for (String c : choices) if (c != null && !c.trim().isEmpty()) return true;
            return false;
        }
    }
    /**
     * Vertical hit area [y1, y2] of a drawn choice with its choice index; the horizontal range is
     * checked against the whole right panel instead.
     */
    private static class ChoiceBound {
        int index, y1, y2;
        ChoiceBound(int idx, int y1, int y2) { this.index=idx; this.y1=y1; this.y2=y2; }
    }
    /**
     * Filled from fields 2 to 5 of the quest entry, so a successful parse always gives four nodes,
     * including empty ones for blank or "..." fields.
     */
    private List<DialogueNode> dialogueNodes = new ArrayList<>();
    /**
     * Can equal dialogueNodes.size() after the last step, which render takes to mean the dialogue
     * is over and the objective should be drawn.
     */
    private int currentHistoryStep = 0;
    /**
     * Persists across steps, so a choice made at one node picks the variation shown at each later
     * node until another choice is clicked.
     */
    private int lastPlayerChoiceIndex = 0;
    
    private String currentQuestInstruction = "";
    /**
     * Cleared and rebuilt on every render frame; the click handler reads whatever the last frame
     * drew.
     */
    private List<ChoiceBound> currentChoiceBounds = new ArrayList<>();
    private ChoiceBound currentContinueBound = null;
    /**
     * Counts rows skipped from the newest end of the list, kept between 0 and size minus 10 by the
     * scroll handler.
     */
    private int listScrollOffset = 0; // SCROLL POSITION

    public QuestLogScreen() {
        super(Component.m_237113_(QuestDialogueScreen.tr("Sổ Tay Nhiệm Vụ RPG", "RPG Quest Log")));
    }

    @Override
    protected void m_7856_() {
        // cx and cy are the horizontal and vertical centers that every layout coordinate below is
        // offset from.
        super.m_7856_();
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        this.allQuestKeys.clear();
        // Completed quests are copied first, then the active quest is appended only if it is not
        // already present, so the list holds no duplicate active key. Example: completed ["3_0"],
        // active NPC 3 index 1 gives ["3_0", "3_1"] with "3_1" selected.
        this.allQuestKeys.addAll(QuestDialogueScreen.QuestTracker.completedQuests);
        int activeNpcId = QuestDialogueScreen.QuestTracker.activeNpcId;
        int activeQuestIndex = QuestDialogueScreen.QuestTracker.activeQuestIndex;
        if (activeNpcId != -1 && activeQuestIndex != -1) {
            String activeKey = activeNpcId + "_" + activeQuestIndex;
            if (!this.allQuestKeys.contains(activeKey)) {
                this.allQuestKeys.add(activeKey);
            }
        }
        if (!this.allQuestKeys.isEmpty()) {
            // Selecting the last entry picks the active quest when one was appended, otherwise the
            // most recently listed completed one.
            this.selectedQuestKey = this.allQuestKeys.get(this.allQuestKeys.size() - 1);
            this.buildSelectedQuestText(this.selectedQuestKey);
        }
        this.m_142416_(new TransparentButton(cx - 50, this.f_96544_ - 30, 100, 20, Component.m_237113_(QuestDialogueScreen.tr("§c§l[Đóng Sổ Tay]", "§c§l[Close Log]")), b -> this.m_7379_()));
    }

    /**
     * Returns the raw quest string at questIndex from the NPC's config file, or "" when no file
     * exists, the index is past the array or any read or parse step throws.
     */
    private String getRawQuestData(int npcId, int questIndex) {
        try {
            String lang = Minecraft.m_91087_().f_91066_.f_92075_;
            // A language code containing "vi" selects the "_vn" file, anything else "_en"; e.g.
            // NPC 7 in Vietnamese reads npcquest_quests_7_vn.json and falls back to
            // npcquest_quests_7_en.json if that is absent.
            String suffix = (lang != null && lang.toLowerCase().contains("vi")) ? "_vn" : "_en";
            File file = FMLPaths.CONFIGDIR.get().resolve("npcquest_quests_" + npcId + suffix + ".json").toFile();
            if (!file.exists()) {
                String fallback = suffix.equals("_vn") ? "_en" : "_vn";
                file = FMLPaths.CONFIGDIR.get().resolve("npcquest_quests_" + npcId + fallback + ".json").toFile();
            }
            if (file.exists()) {
                try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                    JsonArray arr = root.getAsJsonArray("quests");
                    if (questIndex < arr.size()) return arr.get(questIndex).getAsString();
                }
            }
        } catch (Exception e) {}
        return "";
    }

    private void buildSelectedQuestText(String key) {
        // State is reset before parsing, so an invalid key or empty data leaves an empty dialogue
        // with no instruction instead of the previous quest's text.
        this.dialogueNodes.clear();
        this.currentHistoryStep = 0;
        this.lastPlayerChoiceIndex = 0;
        this.currentQuestInstruction = "";

        if (key == null || key.isEmpty()) return;

        try {
            // A key without an underscore or with non-numeric parts throws here and is swallowed
            // by the catch below, leaving the reset state.
            String[] parts = key.split("_");
            int npcId = Integer.parseInt(parts[0]);
            int qIdx = Integer.parseInt(parts[1]);
            String rawData = this.getRawQuestData(npcId, qIdx);
            
            if (rawData.isEmpty()) return;

            // The -1 limit keeps trailing empty fields, so field positions stay fixed even when
            // the last dialogue fields are blank.
            String[] data = rawData.split("\\|", -1);

            this.currentQuestInstruction = getSmartInstruction(data);

            // Fields 0 and 1 are not used here; fields 2 to 5 become the four dialogue steps.
            for (int i = 2; i <= 5; i++) {
                DialogueNode node = new DialogueNode();
                if (data.length > i && data[i] != null && !data[i].trim().isEmpty() && !data[i].trim().equals("...")) {
                    String rawLine = data[i].trim();
                    String npcPart = rawLine;
                    String choicePart = ""; 
                    
                    // Everything from the first "{C}" onwards is choice markup and the text before
                    // it is the NPC part.
                    int cIndex = rawLine.indexOf("{C}");
                    if (cIndex != -1) {
                        npcPart = rawLine.substring(0, cIndex);
                        choicePart = rawLine.substring(cIndex);
                    }
                    
                    // The first "{V}" segment is the base line and later segments are variations
                    // in order. Example: "Hi{V}Thanks{V}Pity{C}Yes~x{C}No" gives base "Hi",
                    // variations ["Thanks", "Pity", "", ""] and choices ["Yes", "No", "", ""].
                    if (npcPart.contains("{V}")) {
                        String[] vSplits = npcPart.split("\\{V\\}", -1);
                        node.baseNpcText = QuestDialogueScreen.parseBilingual(vSplits[0]);
                        for (int j = 1; j < vSplits.length; j++) {
                            node.variations.add(QuestDialogueScreen.parseBilingual(vSplits[j]));
                        }
                    } else {
                        node.baseNpcText = QuestDialogueScreen.parseBilingual(npcPart);
                    }
                    
                    if (!choicePart.isEmpty()) {
                        String[] cSplits = choicePart.split("\\{C\\}", -1);
                        // Segment 0 is empty because choicePart starts with "{C}", so choices
                        // start at segment 1; only the text before the first "~" is shown, and
                        // blank choices still add "" to keep later choice indices aligned.
                        for (int j = 1; j < cSplits.length; j++) {
                            String[] cParts = cSplits[j].split("~", -1);
                            if (cParts.length > 0 && !cParts[0].trim().isEmpty()) {
                                node.choices.add(QuestDialogueScreen.parseBilingual(cParts[0]));
                            } else {
                                node.choices.add(""); 
                            }
                        }
                    }
                }
                while(node.choices.size() < 4) node.choices.add(""); 
                while(node.variations.size() < 4) node.variations.add("");
                this.dialogueNodes.add(node);
            }
            // Starting at -1 lets advanceStep land on the first node with text or choices instead
            // of always on node 0.
            this.currentHistoryStep = -1;
            advanceStep();
        } catch (Exception ignored) {}
    }

    /**
     * Returns the NPC part of the first of fields 2 to 5 that contains an action keyword in
     * Vietnamese or English, else the last non-blank NPC part, else the bilingual fallback text;
     * matching is on a lowercased copy.
     */
    private String getSmartInstruction(String[] data) {
        String fallback = QuestDialogueScreen.tr("Hãy đi theo ánh sáng tinh linh để đạt được mục tiêu!##Follow the spirit's light to achieve your goal!", "Follow the spirit's light to achieve your goal!");
        String lastLine = "";
        for (int i = 2; i < 6; i++) {
            if (data.length > i && data[i] != null && !data[i].trim().isEmpty() && !data[i].trim().equals("...")) {
                String line = data[i].trim();
                // Choice and variation markup is cut off so only the base NPC line is matched and
                // shown.
                if (line.contains("{C}")) line = line.split("\\{C\\}")[0];
                if (line.contains("{V}")) line = line.split("\\{V\\}")[0];
                
                lastLine = line;
                String lower = line.toLowerCase();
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
        return lastLine.isEmpty() ? fallback : lastLine;
    }

    /**
     * Step 0 always shows its base text. Later steps prefer the variation at the previous choice
     * index; without one, a node with choices shows no NPC text, and a node without choices falls
     * back to its base text. Out-of-range steps give "".
     */
    private String getNpcTextForStep(int step, int previousChoice) {
        if (step >= 0 && step < dialogueNodes.size()) {
            DialogueNode node = dialogueNodes.get(step);
            
            if (step == 0) return node.baseNpcText;
            
            String variation = "";
            if (previousChoice >= 0 && previousChoice < node.variations.size()) {
                variation = node.variations.get(previousChoice);
            }
            
            if (variation != null && !variation.isEmpty()) return variation;
            if (node.hasChoices()) return ""; 
            
            return node.baseNpcText;
        }
        return "";
    }

    /**
     * Moves to the next step and then skips every node that would show no NPC text and has no
     * choices, possibly ending at dialogueNodes.size(). Example: nodes 1 and 2 empty and node 3
     * with text moves from step 0 straight to 3.
     */
    private void advanceStep() {
        this.currentHistoryStep++;
        while (this.currentHistoryStep < this.dialogueNodes.size() && 
               this.getNpcTextForStep(this.currentHistoryStep, this.lastPlayerChoiceIndex).isEmpty() && 
               !this.dialogueNodes.get(this.currentHistoryStep).hasChoices()) {
            this.currentHistoryStep++;
        }
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        
        int listStartX = cx - 185;
        int listStartY = cy - 70;
        // Rows are 14 pixels tall; the row index plus the scroll offset is reversed to match the
        // newest-first drawing. Example: 30 pixels below the top with offset 1 gives row 3, and
        // with 5 keys that selects index 1.
        if (mx >= listStartX && mx <= listStartX + 175 && my >= listStartY && my <= cy + 70) {
            int clickedIndex = (int) ((my - listStartY) / 14.0) + listScrollOffset;
            int actualIndex = allQuestKeys.size() - 1 - clickedIndex;
            if (actualIndex >= 0 && actualIndex < allQuestKeys.size()) {
                selectedQuestKey = allQuestKeys.get(actualIndex);
                buildSelectedQuestText(selectedQuestKey);
                return true;
            }
        }

        if (mx >= cx + 10 && mx <= cx + 190 && my >= cy - 75 && my <= cy + 75) {
            // Choice bounds take priority; with no choices on screen, the continue bound only acts
            // as a flag, so any click inside the details panel advances.
            if (!this.currentChoiceBounds.isEmpty()) {
                for (ChoiceBound bound : this.currentChoiceBounds) {
                    if (my >= bound.y1 && my <= bound.y2) {
                        this.lastPlayerChoiceIndex = bound.index;
                        this.advanceStep();
                        return true;
                    }
                }
            } else if (this.currentContinueBound != null) {
                this.advanceStep();
                return true;
            }
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        int cx = this.f_96543_ / 2;
        if (mx < cx) {
            // The maximum offset keeps the last page full with 10 rows; each scroll event moves
            // one row and is consumed even outside the list half.
            int maxScroll = Math.max(0, allQuestKeys.size() - 10);
            if (delta > 0 && listScrollOffset > 0) listScrollOffset--;
            else if (delta < 0 && listScrollOffset < maxScroll) listScrollOffset++;
        }
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        g.m_280137_(this.f_96547_, QuestDialogueScreen.tr("§e§lSỔ TAY NHIỆM VỤ THỢ SĂN", "§e§lHUNTER QUEST LOG"), cx, cy - 100, 16777215);

        // DRAW BOXES
        g.m_280509_(cx - 190, cy - 75, cx - 10, cy + 75, 0x55000000);
        g.m_280509_(cx + 10, cy - 75, cx + 190, cy + 75, 0x55000000);

        g.m_280488_(this.f_96547_, QuestDialogueScreen.tr("§lDANH SÁCH NHIỆM VỤ", "§lQUEST LIST"), cx - 180, cy - 85, 16777215);
        if (allQuestKeys.isEmpty()) {
            g.m_280488_(this.f_96547_, QuestDialogueScreen.tr("§7§l(Trống)", "§7§l(Empty)"), cx - 180, cy - 70 + 5, 0xAAAAAA);
        } else {
            int yPos = cy - 70 + 5;
            int maxDisplay = 10; 
            // At most 10 rows are drawn, starting listScrollOffset entries from the newest key.
            for (int i = 0; i < maxDisplay; i++) {
                int displayIdx = i + listScrollOffset;
                if (displayIdx < allQuestKeys.size()) {
                    int actualIdx = allQuestKeys.size() - 1 - displayIdx;
                    String qKey = allQuestKeys.get(actualIdx);
                    try {
                        String[] parts = qKey.split("_");
                        int npcId = Integer.parseInt(parts[0]);
                        // The displayed quest number is one-based, so it is shifted back by one
                        // before comparing with the tracked active index.
                        int qIdx = Integer.parseInt(parts[1]) + 1;
                        boolean isSelected = qKey.equals(this.selectedQuestKey);
                        boolean isActive = npcId == QuestDialogueScreen.QuestTracker.activeNpcId && (qIdx - 1) == QuestDialogueScreen.QuestTracker.activeQuestIndex;
                        String displayText = QuestDialogueScreen.tr("NPC ", "NPC ") + npcId + " - " + QuestDialogueScreen.tr("Nhiệm vụ ", "Quest ") + qIdx;
                        // The active quest is drawn in cyan; any other listed quest is treated as
                        // completed and gets a check mark, in brighter text when selected.
                        if (isActive) displayText = "§b§l" + displayText; 
                        else displayText = "§7§a§l✔§7§l " + displayText;
                        if (isSelected) {
                            g.m_280509_(cx - 185, yPos - 2, cx - 15, yPos + 10, 0x44FFFFFF);
                            if (isActive) displayText = "§b§l" + QuestDialogueScreen.tr("NPC ", "NPC ") + npcId + " - " + QuestDialogueScreen.tr("Nhiệm vụ ", "Quest ") + qIdx;
                            else displayText = "§f§a§l✔§f§l " + QuestDialogueScreen.tr("NPC ", "NPC ") + npcId + " - " + QuestDialogueScreen.tr("Nhiệm vụ ", "Quest ") + qIdx;
                        }
                        g.m_280488_(this.f_96547_, displayText, cx - 180, yPos, 0xFFFFFF);
                    } catch (Exception e) {}
                    // The row position advances outside the try, so a key that fails to parse
                    // leaves a blank row and keeps the rows aligned with click positions.
                    yPos += 14; 
                }
            }
        }

        g.m_280488_(this.f_96547_, QuestDialogueScreen.tr("§lCHI TIẾT NHIỆM VỤ", "§lQUEST DETAILS"), cx + 15, cy - 85, 16777215);

        if (this.selectedQuestKey.isEmpty()) {
            g.m_280488_(this.f_96547_, QuestDialogueScreen.tr("§7§lHãy chọn 1 nhiệm vụ bên trái", "§7§lSelect a quest from the left"), cx + 15, cy - 70 + 5, 0xAAAAAA);
        } else {
            try {
                String[] parts = this.selectedQuestKey.split("_");
                int npcId = Integer.parseInt(parts[0]);
                int qIdx = Integer.parseInt(parts[1]) + 1;
                boolean isActive = npcId == QuestDialogueScreen.QuestTracker.activeNpcId && (qIdx - 1) == QuestDialogueScreen.QuestTracker.activeQuestIndex;

                String title = QuestDialogueScreen.tr("§6§lNPC ", "§6§lNPC ") + npcId + " - " + QuestDialogueScreen.tr("Nhiệm vụ ", "Quest ") + qIdx;
                g.m_280488_(this.f_96547_, title, cx + 15, cy - 70 + 5, 16777215);

                if (isActive) {
                    BlockPos targetPos = ClientHUDAndEvents.getActiveTarget();
                    if (Minecraft.m_91087_().f_91074_ != null && targetPos != null) {
                        // Distance from the player to the tracked target is the square root of the
                        // library's returned value, truncated to whole meters; it is drawn only
                        // when both a player and a target exist.
                        double dist = Math.sqrt(Minecraft.m_91087_().f_91074_.m_20275_(targetPos.m_123341_(), targetPos.m_123342_(), targetPos.m_123343_()));
                        g.m_280488_(this.f_96547_, QuestDialogueScreen.tr("§b§lKhoảng cách: ", "§b§lDistance: ") + (int) dist + "m", cx + 15, cy - 70 + 17, 16777215);
                    }
                } else {
                    g.m_280488_(this.f_96547_, QuestDialogueScreen.tr("§a§lTrạng thái: Đã hoàn thành", "§a§lStatus: Completed"), cx + 15, cy - 70 + 17, 16777215);
                }

                int textY = cy - 70 + 35;
                g.m_280488_(this.f_96547_, QuestDialogueScreen.tr("§8§l--- Lịch sử hội thoại ---", "§8§l--- Dialogue History ---"), cx + 15, textY, 16777215);
                textY += 15;

                // Hit areas are rebuilt from this frame's layout; if an exception stops drawing
                // below, the bounds stay as cleared.
                this.currentChoiceBounds.clear();
                this.currentContinueBound = null;

                if (currentHistoryStep < dialogueNodes.size()) {
                    DialogueNode currentNode = dialogueNodes.get(currentHistoryStep);
                    String npcText = getNpcTextForStep(currentHistoryStep, lastPlayerChoiceIndex);
                    if (npcText != null && !npcText.isEmpty()) {
                        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_("§7§l" + npcText), 170);
                        for (FormattedCharSequence l : lines) { g.m_280648_(this.f_96547_, l, cx + 15, textY, 16777215); textY += 12; }
                    }

                    if (!currentNode.hasChoices()) {
                        boolean hasMore = false;
                        // Looks ahead with the same skip rule as advanceStep, so the continue
                        // prompt appears only when a later step would actually show something.
                        for (int k = currentHistoryStep + 1; k < dialogueNodes.size(); k++) {
                            if (!getNpcTextForStep(k, lastPlayerChoiceIndex).isEmpty() || dialogueNodes.get(k).hasChoices()) { hasMore = true; break; }
                        }
                        if (hasMore) {
                            String continueText = QuestDialogueScreen.tr("§e§l>> Tiếp tục... (Click)", "§e§l>> Continue... (Click)");
                            // The prompt blinks, showing during the first half of each second,
                            // while its bound is set on every frame so clicks work while it is
                            // hidden.
                            if ((System.currentTimeMillis() % 1000) < 500) g.m_280488_(this.f_96547_, continueText, cx + 15, textY + 10, 16777215);
                            this.currentContinueBound = new ChoiceBound(-1, cx + 10, cy - 75);
                        } else {
                            drawObjective(g, cx, textY);
                        }
                    } else {
                        textY += 10;
                        g.m_280488_(this.f_96547_, QuestDialogueScreen.tr("§e§lLựa chọn của bạn:", "§e§lYour choice:"), cx + 15, textY, 16777215);
                        textY += 15;
                        
                        for (int i = 0; i < currentNode.choices.size(); i++) {
                            String choiceText = currentNode.choices.get(i);
                            if (choiceText != null && !choiceText.isEmpty()) {
                                String displayText = "§b§l> " + choiceText;
                                // The hover test uses the wrapped height of the choice, 12 pixels
                                // per line at a 170-pixel width, the same wrapping used to draw
                                // it.
                                boolean isHovered = mx >= cx + 15 && mx <= cx + 185 && my >= textY && my <= textY + (this.f_96547_.m_92923_(Component.m_237113_(displayText), 170).size() * 12);
                                if (isHovered) displayText = "§f§l> " + choiceText;

                                List<FormattedCharSequence> cLines = this.f_96547_.m_92923_(Component.m_237113_(displayText), 170);
                                int startY = textY;
                                for (FormattedCharSequence cl : cLines) { g.m_280648_(this.f_96547_, cl, cx + 15, textY, 16777215); textY += 12; }
                                // The bound ends at the last drawn line, so the 5-pixel gap added
                                // next does not count as part of any choice.
                                this.currentChoiceBounds.add(new ChoiceBound(i, startY, textY));
                                textY += 5;
                            }
                        }
                    }
                } else {
                    drawObjective(g, cx, textY);
                }
            } catch (Exception e) {}
        }
        super.m_88315_(g, mx, my, pt);
    }
    
    /**
     * textY is a local copy, so drawing here does not move the caller's layout; nothing is drawn
     * when no instruction was derived.
     */
    private void drawObjective(GuiGraphics g, int cx, int textY) {
        if (!this.currentQuestInstruction.isEmpty()) {
            textY += 10;
            g.m_280488_(this.f_96547_, QuestDialogueScreen.tr("§6§lMục tiêu:", "§6§lObjective:"), cx + 15, textY, 16777215);
            textY += 12;
            List<FormattedCharSequence> instLines = this.f_96547_.m_92923_(Component.m_237113_("§f§l" + QuestDialogueScreen.parseBilingual(this.currentQuestInstruction)), 170);
            for (FormattedCharSequence l : instLines) { g.m_280648_(this.f_96547_, l, cx + 15, textY, 16777215); textY += 12; }
        }
    }

    @Override
    public boolean m_7043_() { return false; }

    /**
     * Draws only the button label, centered, with no background; the text is brighter when the
     * hover check is true.
     */
    private class TransparentButton extends Button {
        public TransparentButton(int x, int y, int w, int h, Component msg, Button.OnPress onPress) { super(x, y, w, h, msg, onPress, Button.f_252438_); }
        @Override
        public void m_87963_(GuiGraphics g, int mx, int my, float pt) {
            int textColor = this.m_198029_() ? 16777215 : 0xBBBBBB;
            // The vertical offset centers an 8-pixel tall text line in the button; a height of 20
            // gives an offset of 6.
            g.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + (this.f_93619_ - 8) / 2, textColor);
        }
    }
}
