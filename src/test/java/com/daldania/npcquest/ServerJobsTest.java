/*
 * Checks the server side end to end through GameSession scripts: commands, the lock, the wand, the
 * placement of NPCs at structures, the NPC entity and its skins. NPCs are checked through
 * "entities" lines, which give the entity type, name, position and skin. count measures how many
 * times a line appears, so most checks assert exact numbers rather than mere presence. Some tests
 * play twice on one game folder to check that lock, spawn and progress files written by one
 * process are read back by the next.
 */
package com.daldania.npcquest;

import static com.daldania.npcquest.GameSession.ZOMBIE_QUEST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs 1 to 6 and 13: loading, summoning, the lock, the wand, village placement, the NPC and its skins. */
class ServerJobsTest {

    /**
     * Splitting on the quoted text with limit -1 keeps trailing empty pieces, so pieces minus one
     * is the number of non-overlapping occurrences. For example, "a[x]b[x]" gives ["a","b",""],
     * which counts 2.
     */
    static int count(String out, String text) { return out.split(java.util.regex.Pattern.quote(text), -1).length - 1; }

    @Test
    void modLoadsAndGiveHandsOutTheWandInStacksOfOne() throws Exception {
        String out = new GameSession().play("/give @p npcquest:npc_spawner", "/give @p npcquest:npc_spawner", "inv");
        // Two separate lines of one wand each show that the wand does not stack.
        assertEquals(2, count(out, "[inv] npcquest:npc_spawner x 1"), out);
    }

    @Test
    void summonIsCreativeOnlyAndTheNpcGetsItsNameSkinAndQuestFile() throws Exception {
        GameSession game = new GameSession().quests(3, "", "none|minecraft:zombie|Xin chào##Hello there|...|...|...");
        // The first /npc_3 runs in survival and must fail. Only the Creative one summons, which
        // gives exactly one entity.
        String out = game.play("/npc_3", "/gamemode creative", "/npc_3", "entities", "/gamemode survival", "tick", "click 0", "screen");
        assertTrue(out.contains("[chat] §cError: You must be in Creative mode to use this command!"), out);
        assertTrue(out.contains("[chat] §aSuccessfully summoned NPC §e3 §a(Loaded file npcquest_quests_3.json)"), out);
        assertEquals(1, count(out, "[entity]"), out);
        // The NPC's skin number equals its id, and its name comes from the id's fixed list.
        assertTrue(out.contains(" npcquest:quest_npc \"§a§lFemale magician\" 0.5 65 0.5 skin 3"), out);
        assertTrue(out.contains("[draw] §lHello there"), out);
    }

    @Test
    void lockIsCreativeOnlyTogglesAndIsReadBackAtTheNextStart() throws Exception {
        GameSession game = new GameSession();
        // In survival the lock command is refused. In Creative it locks, so /npc_4 is refused and
        // no entity appears.
        String out = game.play("/lockth_npc", "/gamemode creative", "/lockth_npc", "/npc_4", "entities");
        assertTrue(out.contains("[chat] §cError: Only Creative players can use this command!"), out);
        assertTrue(out.contains("[chat] §c[System] LOCKED individual NPC summoning commands (0-19)!"), out);
        assertTrue(out.contains("currently LOCKED by Admin!"), out);
        assertFalse(out.contains("[entity]"), out);
        assertTrue(game.config("npcquest_lock.json").contains("\"locked\": true"));

        // A new process starts still locked from the saved file. The first /npc_4 is refused, the
        // toggle unlocks, and the second /npc_4 summons.
        out = game.play("/gamemode creative", "/npc_4", "/lockth_npc", "/npc_4", "entities");
        assertEquals(1, count(out, "currently LOCKED by Admin!"), out);
        assertTrue(out.contains("[chat] §a[System] UNLOCKED individual NPC summoning commands (0-19)!"), out);
        assertEquals(1, count(out, "[entity]"), out);
        assertTrue(game.config("npcquest_lock.json").contains("\"locked\": false"));
    }

    @Test
    void wandCyclesTheIdWithWrapAndSpawnsThatNpcCentredOnTheBlockAbove() throws Exception {
        List<String> lines = new ArrayList<>(List.of("hold npcquest:npc_spawner", "useon 5 64 5", "/gamemode creative", "sneak on"));
        lines.addAll(Collections.nCopies(20, "use"));
        // Starting from id 0, the 19th sneaking use shows 19 and the 20th wraps to 0. The
        // unsneaked use prints nothing on the action bar, and the next two sneaking uses give 1
        // and 2.
        lines.addAll(List.of("sneak off", "use", "sneak on", "use", "use", "sneak off", "useon 5 64 5", "entities", "tp 5.5 65 5.5", "/gamemode survival", "tick", "click 0", "screen"));
        String out = new GameSession().quests(2, "", "none|minecraft:zombie|Đi săn nào|...|...|...").play(lines.toArray(String[]::new));
        assertTrue(out.contains("[actionbar] §cError: Only Creative players can use this wand!"), out);
        assertTrue(out.contains("[actionbar] §e[Spawner Wand] §fSelecting NPC ID: §a19 - Messenger of a god\n[actionbar] §e[Spawner Wand] §fSelecting NPC ID: §a0 - Female Blacksmith\n"
                + "[actionbar] §e[Spawner Wand] §fSelecting NPC ID: §a1 - Wandering Merchant\n[actionbar] §e[Spawner Wand] §fSelecting NPC ID: §a2 - Village protector\n"
                + "[actionbar] §aSuccessfully summoned NPC 2\n"), out);
        assertEquals(1, count(out, "[entity]"), out);
        // useon 5 64 5 spawns NPC 2 centred on the block above, at 5.5 65 5.5.
        assertTrue(out.contains("npcquest:quest_npc \"§e§lVillage protector\" 5.5 65 5.5 skin 2"), out);
        // The text has no "##", so it shows the same in any language.
        assertTrue(out.contains("[draw] §lĐi săn nào"), out);
    }

    @Test
    void firstUnplacedNpcIsPlacedAtItsVillageRecordedAndReportedToTheClient() throws Exception {
        GameSession game = new GameSession();
        // Nothing is placed after 99 ticks, and the NPC appears on the 100th tick.
        String out = game.play("structure ctov:village_plains 200 64 0", "tick 99", "entities", "tick", "entities", "hud");
        assertEquals(1, count(out, "[entity]"), out);
        // The structure's block at 200 64 0 gives the NPC position 200.5 65 0.5, centred one block
        // up.
        assertTrue(out.contains("npcquest:quest_npc \"§c§lFemale Blacksmith\" 200.5 65 0.5 skin 0"), out);
        String spawns = game.config("npcquest_spawns.json").replaceAll("\\s", "");
        // NPC 0 is marked placed with its block position, and NPC 1 is still marked unplaced.
        assertTrue(spawns.contains("\"World_NewWorld_20230612\":{\"0\":true,\"0_x\":200,\"0_y\":65,\"0_z\":0,\"1\":false"), spawns);
        // The first start points to NPC 0, whose position arrived by NPCLocationPacket: it is 200 blocks off, out of the client's range.
        assertTrue(out.contains("[hud] §e§lBeginning of Journey\n[hud] §d[Calia] Satellite coordinates acquired!\n[hud] §7Distance: §b199m"), out);
    }

    @Test
    void aPlacedNpcIsNotLookedForAgainSoTheNextOneIs() throws Exception {
        GameSession game = new GameSession();
        game.play("structure ctov:village_plains 200 64 0", "tick 100");
        // The first session recorded NPC 0 as placed, so the second plains village gets nothing.
        // The tower at -200 64 30 receives NPC 1 at -199.5 65 30.5.
        String out = game.play("structure ctov:village_plains 200 64 0", "structure ba_bt:land_tower -200 64 30", "tick 100", "entities");
        assertEquals(1, count(out, "[entity]"), out);
        assertTrue(out.contains("\"§6§lWandering Merchant\" -199.5 65 30.5 skin 1"), out);
    }

    @Test
    void standingInsideAListedStructurePlacesItsNpcAtThePlayerOnce() throws Exception {
        // The player at 3 65 3 inside the taiga village gets NPC 2 placed at their own block's
        // centre. Moving one block and waiting again adds no second NPC.
        String out = new GameSession().play("structure ctov:village_taiga 0 64 0", "tp 3 65 3", "tick 100", "tp 4 65 3", "tick 100", "entities");
        assertEquals(1, count(out, "[entity]"), out);
        assertTrue(out.contains("\"§e§lVillage protector\" 3.5 65 3.5 skin 2"), out);
    }

    @Test
    void npcIsNotHurtDespawnedOrPushedAndKeepsEverythingThroughReload() throws Exception {
        GameSession game = new GameSession().quests(0, "", ZOMBIE_QUEST);
        // The NPC is attacked, shares its spot with a zombie, is left 300 blocks behind and is
        // reloaded, and it is listed after each of these.
        String out = game.play("/gamemode creative", "/npc_0", "attack", "spawn minecraft:zombie 0.5 65 0.5", "tick 10", "entities", "tp 300 65 0", "tick",
                "entities", "reload", "entities", "tp 0.5 65 0.5", "/gamemode survival", "tick", "click 0", "screen");
        String npc = "npcquest:quest_npc \"§c§lFemale Blacksmith\" 0.5 65 0.5 skin 0";
        // Three listings at the same position show that it was neither pushed nor despawned.
        assertEquals(3, count(out, npc), out);
        assertEquals(1, count(out, "minecraft:zombie"), out);
        // The zombie is the one that moved off the shared spot.
        assertFalse(out.contains("minecraft:zombie \"\" 0.5 65 0.5"), out);
        assertTrue(out.contains("[draw] §lZombies attack us."), out);
    }

    @Test
    void everySkinHasItsImageAndAnOutOfRangeSkinFallsBack() throws Exception {
        List<String> lines = new ArrayList<>(List.of("/gamemode creative"));
        for (int i = 0; i < 20; i++) lines.add("/npc_" + i);
        // After the 20 skins 0..19 are summoned, the editor saves skin 25, which is out of that
        // range. The second hud then shows the fallback.
        lines.addAll(List.of("hud", "sneak on", "interact", "type 0 25", "click 2", "hud"));
        String out = new GameSession().play(lines.toArray(String[]::new));
        assertEquals(2, count(out, "[particles]"), out);
        assertFalse(out.contains("Missing texture"), out);
    }
}
