/*
 * Checks the client side of the mod end to end. Each test writes quest files through GameSession,
 * plays a typed script in a separate game process, and then searches the printed output and the
 * written config files. Printed lines carry markers such as [draw], [hud], [chat], [inv] and
 * [screen], and matching is by exact substring, so colour codes like §e§l and the line breaks are
 * part of every expectation. Each play call starts a new process on the same game folder, so
 * anything one call saves is what the next one loads. Shared scripts are joined with concat, so
 * changing SUMMON_NPC_0, ACCEPT or KILL_AND_RETURN changes every test that uses them.
 */
package com.daldania.npcquest;

import static com.daldania.npcquest.GameSession.ACCEPT;
import static com.daldania.npcquest.GameSession.KILL_AND_RETURN;
import static com.daldania.npcquest.GameSession.SUMMON_NPC_0;
import static com.daldania.npcquest.GameSession.ZOMBIE_QUEST;
import static com.daldania.npcquest.GameSession.concat;
import static com.daldania.npcquest.ServerJobsTest.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Jobs 7 to 12 and 14: dialogue, tracking, rewards, progress, the quest log, the editor and both languages. */
class ClientJobsTest {
    /**
     * Printed once each time the dialogue screen opens, so counting it counts the openings.
     */
    static final String DIALOGUE = "[screen] com.daldania.npcquest.QuestDialogueScreen";
    /**
     * No rewards and a coordinate target at 10 65 10. It is NPC 1's only quest in the progression
     * and quest-log tests.
     */
    static final String NPC_1_QUEST = "none|10 65 10|Go there.|...|...|...";

    @Test
    void dialogueOpensByItselfStepsThroughTheChoiceAndAcceptSetsTheQuest() throws Exception {
        GameSession game = new GameSession().quests(0, "", ZOMBIE_QUEST);
        String out = game.play(concat(SUMMON_NPC_0, new String[] { "tick", "screen", "click 0", "screen", "click 0", "screen", "click 0", "inv", "hud" }));
        // The greeting numbers the quest from 1, although it is index 0 in the file.
        assertTrue(out.contains(DIALOGUE + "\n[draw] §e§l[§c§lFemale Blacksmith]\n[draw] §lGreetings, adventurer!"), out);
        assertTrue(out.contains("[0] §6§l> Click here to view quest 1 <"), out);
        // The choices from the {C} parts are drawn as lines here, not listed as numbered buttons.
        assertTrue(out.contains("[draw] §lZombies attack us.\n[draw] §e§l> I will help\n[draw] §e§l> Not now\n"), out);
        assertTrue(out.contains("[draw] §lThank you! Kill one zombie for me."), out);
        assertTrue(out.contains("[0] §a§lAccept\n[1] §e§lLater\n[2] §c§lClose"), out);
        // The bread comes from the chosen option's "~minecraft:bread;3" part and is given on
        // Accept, before the acceptance message.
        assertTrue(out.contains("[chat] Gave 3 [minecraft:bread] to Player\n[chat] §a§l[System] §f§lQuest accepted!"), out);
        assertTrue(out.contains("[inv] minecraft:bread x 3"), out);
        assertTrue(out.contains("[hud] §e§lQuest 1"), out);
        String progress = game.config("npcquest_progress.json").replaceAll("\\s", "");
        // Whitespace is stripped first, so the JSON writer's formatting does not matter. The
        // target name is built from the quest's target id.
        assertTrue(progress.contains("\"npcId\":0,\"questIndex\":0,\"x\":0,\"y\":65,\"z\":0,\"targetName\":\"Quest:minecraft:zombie\""), progress);

        // A choice that gives a gift and sets no target completes the quest, so it is not offered again.
        out = new GameSession().quests(0, "", "none|none|Take this.{C}Thanks~none~minecraft:bread;1|...|...|...")
                .play(concat(SUMMON_NPC_0, new String[] { "tick", "click 0", "click 0", "tp 7 65 0.5", "tick", "tp 0.5 65 0.5", "tick", "screen" }));
        // The only choice has target "none" and gives 1 bread. Going 6.5 blocks away and back
        // reopens the dialogue, and by then the greeting has no quest left to offer.
        assertTrue(out.contains("[chat] §a§l[System] §f§lYou received a gift from the NPC!"), out);
        assertTrue(out.contains("[0] §7§l(You have completed all challenges)"), out);
    }

    @Test
    void theOtherChoiceShowsItsOwnVariationAndLaterGoesBackToTheGreeting() throws Exception {
        // click 1 picks "Not now", which shows the third {V} part. The next click 1 is Later,
        // which returns to the greeting.
        String out = new GameSession().quests(0, "", ZOMBIE_QUEST).play(concat(SUMMON_NPC_0, new String[] { "tick", "click 0", "click 1", "screen", "click 1", "screen" }));
        assertTrue(out.contains("[draw] §lThen go away."), out);
        assertFalse(out.contains("Thank you!"), out);
        assertTrue(out.contains("[0] §6§l> Click here to view quest 1 <"), out);
    }

    @Test
    void dialogueOpensAgainOnlyAfterThePlayerWentPastSixBlocks() throws Exception {
        // The first tick opens the dialogue and ESC closes it. At 5.9 the player is 5.4 blocks
        // from the NPC, so coming back does not reopen it. At 7 the player is 6.5 blocks away, so
        // coming back does.
        String out = new GameSession().play(concat(SUMMON_NPC_0, new String[] { "tick", "key ESC", "tick", "tp 5.9 65 0.5", "tick", "tp 0.5 65 0.5", "tick",
            "tp 7 65 0.5", "tick", "tp 0.5 65 0.5", "tick" }));
        // The first opening plus the one after the 6.5-block trip.
        assertEquals(2, count(out, DIALOGUE), out);
    }

    @Test
    void hudTracksTheMobTargetAndKillingOneCompletesTheQuest() throws Exception {
        // The zombie at 3 65 10 is about 9.8 blocks from the player at the NPC, and the HUD prints
        // that as 9m. The player then steps to 3 65 8, 2 blocks off, to attack it.
        String out = new GameSession().quests(0, "", ZOMBIE_QUEST).play(concat(SUMMON_NPC_0, ACCEPT, new String[] {
            "spawn minecraft:zombie 3 65 10", "tick 20", "hud", "tp 3 65 8", "attack", "hud" }));
        assertTrue(out.contains("[hud] §e§lQuest 1\n[hud] §c[Calia] Target locked!\n[hud] §7Distance: §b9m\n[hud] §8Press J to open Quest Log\n[hud] §c§l[ ☠ ]\n[hud] 9m\n"), out);
        assertFalse(out.contains("[hud] 9m\n[particles] 0"), out);
        // A single kill flips the HUD to the return message.
        assertTrue(out.contains("[hud] §e§lReturn to NPC to complete quest\n[hud] §a[Calia] Quest completed!\n"), out);
    }

    @Test
    void coordinateBlockAndNpcTargetsAreFoundTheirOwnWay() throws Exception {
        String[] accept = { "tick", "click 0", "click 0" };
        // From the NPC at 0.5 0.5 to 10 10 is about 13.4 blocks, shown as 13m. Standing at 12 65
        // 12 then puts the player about 2.8 blocks from the target.
        String out = new GameSession().quests(0, "", "none|10 65 10|Go there|...|...|...")
                .play(concat(SUMMON_NPC_0, accept, new String[] { "tick 20", "hud", "tick 80", "hud", "tp 12 65 12", "tick 20", "hud" }));
        // The second look is on the 100th tick, when the search for a block starts again.
        assertEquals(2, count(out, "[hud] §e[Calia] Satellite Locked!\n[hud] §7Distance: §b13m"), out);
        assertTrue(out.contains("[hud] §a[Calia] Quest completed!"), out);

        // Ore placed 90 blocks out is not found, and the HUD leads toward a search area. The
        // second block, 30 blocks out, is found by the next 100-tick search.
        out = new GameSession().quests(0, "", "none|minecraft:diamond_ore|Find the ore|...|...|...")
                .play(concat(SUMMON_NPC_0, accept, new String[] { "block minecraft:diamond_ore 90 64 0", "tick 100", "hud", "block minecraft:diamond_ore 30 64 0", "tick 100", "hud" }));
        assertTrue(out.contains("[hud] §b[Calia] Leading to Search Area..."), out);
        // From 0.5 65 0.5 to 30 64 0 is about 29.5 blocks, shown as 29m.
        assertTrue(out.contains("[hud] §e[Calia] Area Found!\n[hud] §7Distance: §b29m"), out);

        // An npc_ target has no position until the server reports one. The HUD waits at first,
        // then shows 300m once the structures are placed and 200 ticks pass.
        out = new GameSession().quests(0, "", "none|npc_1|Find my sister|...|...|...").play(concat(SUMMON_NPC_0, accept, new String[] {
            "tick 20", "hud", "structure ctov:village_plains 300 64 0", "structure ba_bt:core_tower -300 64 0", "tick 200", "hud" }));
        assertTrue(out.contains("[hud] §b[Calia] Awaiting GPS satellite signal...\n[hud] §7Distance: §bScanning Radar..."), out);
        assertTrue(out.contains("[hud] §d[Calia] Satellite coordinates acquired!\n[hud] §7Distance: §b300m"), out);
    }

    @Test
    void reportingAnUnfinishedQuestIsRefusedAndAFinishedOneGivesTheServersRewards() throws Exception {
        // The server's file gives 5 emeralds and the English client file gives 2 diamonds, so the
        // inventory shows whose rewards were paid.
        GameSession game = new GameSession().quests(0, "", ZOMBIE_QUEST.replace("minecraft:diamond;2", "minecraft:emerald;5")).quests(0, "_en", ZOMBIE_QUEST);
        // Walking 10 blocks out and back reopens the dialogue before any kill, so that click 0 is
        // a report that must be refused. The click after KILL_AND_RETURN reports for real.
        String out = game.play(concat(SUMMON_NPC_0, ACCEPT, new String[] { "tp 10 65 0", "tick", "tp 0.5 65 0.5", "tick", "click 0" },
                KILL_AND_RETURN, new String[] { "click 0", "inv" }));
        // With the inventory full (bread and 35 stacks of iron), the server's rewards are dropped at the player's feet.
        String full = new GameSession().quests(0, "", ZOMBIE_QUEST.replace("minecraft:diamond;2", "minecraft:emerald;5"))
                .play(concat(SUMMON_NPC_0, ACCEPT, KILL_AND_RETURN, new String[] { "/give @p minecraft:iron_ingot 2240", "click 0", "entities" }));
        // 2240 iron is 35 stacks of 64, and together with the bread all 36 slots are full. The 5
        // emeralds therefore appear as an item entity at the player's spot.
        assertTrue(full.contains(" minecraft:item \"\" 0.5 65 0.5 minecraft:emerald x 5"), full);
        assertTrue(out.contains("[chat] §c§l[NPC] §f§lI have the ability to see through lies. Don't try to fool me.."), out);
        assertTrue(out.contains("[title] §6§l§lQUEST COMPLETED"), out);
        assertTrue(out.contains("[inv] minecraft:emerald x 5"), out);
        String progress = game.config("npcquest_progress.json").replaceAll("\\s", "");
        // A completed quest is stored as npcId_questIndex, here NPC 0's quest 0.
        assertTrue(progress.contains("\"completed\":[\"0_0\"]}"), progress);
    }

    @Test
    void progressIsLoadedForTheWorldAndTheNextNpcOpensOnlyOnceThePreviousIsDone() throws Exception {
        String[] visitNpc1 = { "/gamemode creative", "/npc_1", "/gamemode survival", "tick", "screen" };
        GameSession fresh = new GameSession().quests(0, "_en", ZOMBIE_QUEST).quests(1, "_en", NPC_1_QUEST);
        // NPC 1's greeting is locked while NPC 0 still has an unfinished quest.
        assertTrue(fresh.play(visitNpc1).contains("[0] §c§l(You must complete the previous person's quests!)"));

        GameSession game = new GameSession().quests(0, "", ZOMBIE_QUEST).quests(0, "_en", ZOMBIE_QUEST).quests(1, "_en", NPC_1_QUEST);
        game.play(concat(SUMMON_NPC_0, ACCEPT, KILL_AND_RETURN));
        // A new process reads the progress saved by the previous one, so the killed target is
        // still remembered.
        String out = game.play("hud");
        assertTrue(out.contains("[hud] §e§lReturn to NPC to complete quest"), out);
        // Talking to NPC 0 again and clicking reports the finished quest, which opens NPC 1.
        game.play(concat(SUMMON_NPC_0, new String[] { "tick", "click 0" }));
        assertTrue(game.play(visitNpc1).contains("[0] §6§l> Click here to view quest 1 <"));
    }

    @Test
    void questLogListsNewestFirstAndReplaysTheSelectedQuest() throws Exception {
        // "café" is not ASCII, and the game runs with an ISO-8859-1 default charset. The check at
        // the details pane therefore fails if quest files are read in the default charset. The
        // English file's text is what the log replays.
        GameSession game = new GameSession().quests(0, "", ZOMBIE_QUEST).quests(0, "_en", ZOMBIE_QUEST.replace("us.", "the café.")).quests(1, "_en", NPC_1_QUEST);
        // The log is opened once while empty. Then NPC 0's quest is finished and reported, and NPC
        // 1 is summoned 3 blocks away so that its dialogue opens and its quest is accepted.
        String out = game.play(concat(new String[] { "key J", "screen", "key ESC" }, SUMMON_NPC_0, ACCEPT, KILL_AND_RETURN, new String[] {
            "click 0", "/gamemode creative", "/npc_1", "tp 3 65 0", "/gamemode survival", "tick", "click 0", "click 0", "tick 20", "key J", "screen", "mouse 50 70", "screen", "mouse 233 140", "screen" }));
        assertTrue(out.contains("[screen] com.daldania.npcquest.QuestLogScreen\n[draw] §e§lHUNTER QUEST LOG\n[draw] §lQUEST LIST\n[draw] §7§l(Empty)"), out);
        // The newest quest, NPC 1's, is listed first and selected. From 3 65 0 to 10 65 10 is
        // about 12.2 blocks, shown as 12m.
        assertTrue(out.contains("[draw] §lQUEST LIST\n[draw] §b§lNPC 1 - Quest 1\n[draw] §7§a§l✔§7§l NPC 0 - Quest 1\n[draw] §lQUEST DETAILS\n[draw] §6§lNPC 1 - Quest 1\n"
                + "[draw] §b§lDistance: 12m\n"), out);
        assertTrue(out.contains("[draw] §6§lNPC 0 - Quest 1\n[draw] §a§lStatus: Completed\n[draw] §8§l--- Dialogue History ---\n[draw] §7§lZombies attack the café.\n"
                + "[draw] §e§lYour choice:\n[draw] §b§l> I will help"), out);
        // The variation is wrapped over two drawn lines.
        assertTrue(out.contains("[draw] §7§lThank you! Kill one zombie\n[draw] for me.\n[draw] §6§lObjective:\n"), out);
    }

    @Test
    void questLogScrollsAListLongerThanTenRows() throws Exception {
        GameSession game = new GameSession();
        StringBuilder completed = new StringBuilder();
        // Builds "0_0","0_1",…,"0_11": 12 completed quests for NPC 0, shown as Quest 1 to Quest
        // 12.
        for (int i = 0; i < 12; i++) completed.append(i == 0 ? "" : ",").append("\"0_").append(i).append('"');
        Files.createDirectories(game.gameDir.resolve("config"));
        // Writes the progress directly under the key of the world the session plays in, so no
        // quest needs to be played.
        Files.writeString(game.gameDir.resolve("config/npcquest_progress.json"), "{\"SP_NewWorld_Seed_20230612\": {\"completed\": [" + completed + "]}}");
        // With 12 rows and 10 visible, the offset can go from 0 to 2. Three steps down stop at 2,
        // and one step up brings it to 1.
        String out = game.play("key J", "scroll 50 100 -1", "scroll 50 100 -1", "scroll 50 100 -1", "screen", "scroll 50 100 1", "screen");
        // At offset 2 the newest-first list starts at Quest 10.
        assertTrue(out.contains("[draw] §lQUEST LIST\n[draw] §7§a§l✔§7§l NPC 0 - Quest 10\n"), out);
        assertTrue(out.contains("[draw] §lQUEST LIST\n[draw] §7§a§l✔§7§l NPC 0 - Quest 11\n"), out);
        // At offset 2 Quest 1 is the last row, right before the details heading.
        assertTrue(out.contains("[draw] §7§a§l✔§7§l NPC 0 - Quest 1\n[draw] §lQUEST DETAILS"), out);
    }

    @Test
    void editorSavesSkinReplyAndQuestsOnTheServersNpcAndKeepsTheSkinWhenItIsNoNumber() throws Exception {
        // Sneaking and interacting in Creative opens the editor. type 0 goes to the skin box, type
        // 2 to the quest box, and click 2 presses Save, following the order in which the editor
        // adds them. Later the text "seven" is saved as the skin.
        String out = new GameSession().play("/gamemode creative", "/npc_0", "sneak on", "interact", "type 0 7", "type 2 none|10 65 10|Go there|...|...|...", "click 2",
                "entities", "reload", "sneak off", "/gamemode survival", "tick", "click 0", "screen", "/gamemode creative", "sneak on", "interact", "type 0 seven", "click 2", "entities");
        assertTrue(out.contains("[screen] com.daldania.npcquest.QuestEditorScreen"), out);
        // One listing is after the first save. The other is after the "seven" save, where the
        // editor falls back to the skin the NPC already has, 7.
        assertEquals(2, count(out, "\"§c§lFemale Blacksmith\" 0.5 65 0.5 skin 7"), out);
        // The quest typed in the editor is what the server's dialogue shows afterwards.
        assertTrue(out.contains("[draw] §lGo there"), out);

        // The server takes the editor's save only from a player still in Creative.
        out = new GameSession().play("/gamemode creative", "/npc_0", "sneak on", "interact", "/gamemode survival", "type 0 7", "click 2", "entities");
        // Skin 0 is NPC 0's own skin, so the refused save changed nothing.
        assertTrue(out.contains("\"§c§lFemale Blacksmith\" 0.5 65 0.5 skin 0"), out);
    }

    @Test
    void textFollowsTheGameLanguageVietnameseFirst() throws Exception {
        // "##" separates the Vietnamese text from the English one in a single quest line.
        GameSession game = new GameSession().quests(0, "", "none|minecraft:zombie|Lũ xác sống tấn công!##Zombies attack!|...|...|...");
        String out = game.play("lang vi_vn", "/npc_0", "/gamemode creative", "/npc_0", "entities", "/gamemode survival", "tick", "click 0", "screen", "click 0", "/gamemode creative",
                "sneak on", "interact", "type 1 Tôi đi ngay // en: On my way", "screen", "lang en_us", "screen");
        // Under vi_vn the Creative-only error is in Vietnamese.
        assertTrue(out.contains("[chat] §cLỗi: Bạn phải ở chế độ Sáng Tạo (Creative) mới được dùng lệnh này!"), out);
        assertTrue(out.contains("npcquest:quest_npc \"§c§lNữ Thợ Rèn\""), out);
        assertTrue(out.contains("[draw] §lLũ xác sống tấn công!"), out);
        // The reply is split at " // en: ". Under vi_vn the part before it is shown, and after
        // switching to en_us the part after it.
        assertTrue(out.contains("[draw] §7Câu trả lời: Tôi đi ngay\n"), out);
        assertTrue(out.contains("[draw] §7Reply: On my way\n"), out);
        // The saved target name is built in the game's language.
        assertTrue(game.config("npcquest_progress.json").contains("\"targetName\": \"Nhiệm vụ: minecraft:zombie\""));

        // Under vi_vn the client reads the "_vn" quest file.
        out = new GameSession().quests(0, "_vn", "none|minecraft:zombie|Hãy giết xác sống|...|...|...").play("lang vi_vn", "/gamemode creative", "/npc_0", "/gamemode survival", "tick", "click 0", "screen");
        assertTrue(out.contains("[draw] §lHãy giết xác sống"), out);
    }
}
