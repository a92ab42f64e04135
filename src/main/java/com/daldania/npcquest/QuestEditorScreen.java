/*
 * Shows a form for one NPC with a skin box, a reply box and a single quest box that pages through
 * a local copy of the NPC's 100 quest texts. The arrow buttons copy the quest box into that copy
 * before moving to another slot, and the Save handler does the same before it sends and applies
 * everything. The Cancel handler neither sends anything nor writes to the NPC, so any edits held
 * only in the local copy are dropped.
 */
package com.daldania.npcquest;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Creative editor of one NPC: skin id, player reply and the 100 quest slots, one slot at a time, each as its raw
 * "rewards|target|line1|line2|line3|line4" text. Save sends NPCDataPacket to the server's NPC and sets the same values
 * on this client copy, whose quests nothing else updates.
 */
public class QuestEditorScreen extends Screen {

    private final QuestNPC npc;
    /**
     * Filled from the NPC in the constructor. Only the entry at currentSlot is mirrored by
     * questBox, so every path that leaves a slot or saves must first copy questBox back into it.
     */
    private final String[] questDataArray = new String[100];
    /**
     * The slot shown in questBox. showSlot keeps it within 0..99.
     */
    private int currentSlot = 0;

    private EditBox skinIdBox;
    private EditBox replyBox;
    private EditBox questBox;

    public QuestEditorScreen(QuestNPC npc) {
        super(Component.m_237113_(QuestDialogueScreen.tr("Chỉnh sửa NPC", "NPC Editor")));
        this.npc = npc;
        for (int i = 0; i < 100; i++) questDataArray[i] = npc.getQuestData(i);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        // A rebuild (changing slot) keeps what was typed in the skin and reply fields.
        String skinText = skinIdBox != null ? skinIdBox.m_94155_() : String.valueOf(npc.getSkinId());
        String replyText = replyBox != null ? replyBox.m_94155_() : npc.getPlayerReply();

        // Positions are fixed offsets from the centre. The skin box spans cx-150..cx-90, the reply
        // box cx-80..cx+150 and the quest box cx-150..cx+150, with their labels drawn 12 pixels
        // above at cy-92.
        skinIdBox = this.m_142416_(new EditBox(this.f_96547_, cx - 150, cy - 80, 60, 20, Component.m_237113_("Skin ID")));
        skinIdBox.m_94144_(skinText);
        replyBox = this.m_142416_(new EditBox(this.f_96547_, cx - 80, cy - 80, 230, 20, Component.m_237113_("Reply")));
        // The reply and quest boxes are raised to 32767 characters, since one quest entry packs
        // six |-separated parts. The skin box keeps the EditBox default.
        replyBox.m_94199_(Short.MAX_VALUE);
        replyBox.m_94144_(replyText);
        questBox = this.m_142416_(new EditBox(this.f_96547_, cx - 150, cy - 20, 300, 20, Component.m_237113_("Quest")));
        questBox.m_94199_(Short.MAX_VALUE);
        // Reading from currentSlot means that after a slot change the rebuild shows the new slot's
        // text.
        questBox.m_94144_(questDataArray[currentSlot]);

        this.m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> showSlot(currentSlot - 1)).m_252987_(cx - 150, cy - 45, 20, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> showSlot(currentSlot + 1)).m_252987_(cx + 130, cy - 45, 20, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_(QuestDialogueScreen.tr("§a§lLưu", "§a§lSave")), b -> saveAndClose()).m_252987_(cx - 105, cy + 30, 100, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_(QuestDialogueScreen.tr("§c§lHủy", "§c§lCancel")), b -> this.m_7379_()).m_252987_(cx + 5, cy + 30, 100, 20).m_253136_());
    }

    private void showSlot(int slot) {
        // At slot 0 "<" asks for -1, and at slot 99 ">" asks for 100. Both return here without
        // storing or rebuilding, so the arrows stop at the ends instead of wrapping.
        if (slot < 0 || slot >= 100) return;
        // This has to run before currentSlot changes. Otherwise the typed text would be filed
        // under the new slot, or lost when the rebuild reloads questBox.
        questDataArray[currentSlot] = questBox.m_94155_();
        currentSlot = slot;
        this.m_232761_();
    }

    private void saveAndClose() {
        // Until now the visible slot's text lives only in questBox, so it is stored before the
        // array is sent.
        questDataArray[currentSlot] = questBox.m_94155_();
        int skinId;
        try {
            // A non-number such as "seven" falls back to the NPC's current skin. Any integer
            // passes, including ones outside the skins the NPCs use, such as 25.
            skinId = Integer.parseInt(skinIdBox.m_94155_().trim());
        } catch (NumberFormatException e) {
            skinId = npc.getSkinId();
        }
        String reply = replyBox.m_94155_();

        // Sends the entity id together with all 100 strings, not only the slots that were changed.
        QuestModMain.PACKET_HANDLER.sendToServer(new NPCDataPacket(npc.m_19879_(), skinId, reply, questDataArray));
        // Applied to the client NPC immediately, without waiting for the server to accept the
        // save.
        npc.setSkinId(skinId);
        npc.setPlayerReply(reply);
        for (int i = 0; i < 100; i++) npc.setQuestData(i, questDataArray[i]);
        this.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        g.m_280137_(this.f_96547_, QuestDialogueScreen.tr("§e§lCHỈNH SỬA NPC", "§e§lNPC EDITOR"), cx, cy - 105, 0xFFFFFF);
        g.m_280488_(this.f_96547_, QuestDialogueScreen.tr("§7ID Skin", "§7Skin ID"), cx - 150, cy - 92, 0xFFFFFF);
        // Runs the typed reply through getTranslatedText, so the preview follows the game language
        // while typing. In the language test, "Tôi đi ngay // en: On my way" shows its first part
        // under vi_vn and its second under en_us.
        g.m_280488_(this.f_96547_, QuestDialogueScreen.tr("§7Câu trả lời: ", "§7Reply: ") + npc.getTranslatedText(replyBox.m_94155_()), cx - 80, cy - 92, 0xFFFFFF);
        g.m_280137_(this.f_96547_, QuestDialogueScreen.tr("§6§lÔ nhiệm vụ ", "§6§lQuest slot ") + currentSlot, cx, cy - 40, 0xFFFFFF);
        g.m_280488_(this.f_96547_, "§8rewards|target|line1|line2|line3|line4", cx - 150, cy + 4, 0xFFFFFF);

        super.m_88315_(g, mx, my, pt);
    }

    @Override
    public boolean m_7043_() { return false; }
}
