package com.daldania.npcquest;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Plays a typed session through the game's launcher in its own JVM, in a game folder kept across sessions. */
final class GameSession {
    /** The quest of issue and README: a zombie hunt with two choices, the first giving 3 bread on accept. */
    static final String ZOMBIE_QUEST = "minecraft:diamond;2|minecraft:zombie|Zombies attack us.{C}I will help~minecraft:zombie~minecraft:bread;3{C}Not now"
            + "|Base{V}Thank you! Kill one zombie for me.{V}Then go away.|...|...";
    /** Lines that summon NPC 0 at the player in Creative and go back to survival, where its dialogue opens at the next tick. */
    static final String[] SUMMON_NPC_0 = { "/gamemode creative", "/npc_0", "/gamemode survival" };
    /** Accepts ZOMBIE_QUEST from NPC 0's dialogue as it opens at the next tick, taking the first choice. */
    static final String[] ACCEPT = { "tick", "click 0", "click 0", "click 0" };
    /** Kills a zombie away from NPC 0 and comes back, so that her dialogue opens again. */
    static final String[] KILL_AND_RETURN = { "spawn minecraft:zombie 20 65 20", "tp 20 65 18", "tick 20", "attack", "tick", "tp 0.5 65 0.5", "tick" };

    /**
     * One temp folder per session, reused by every play call, so config files, world and progress
     * carry over between runs.
     */
    final Path gameDir;

    GameSession() throws IOException { gameDir = Files.createTempDirectory("npcquest"); }

    /** Writes config/npcquest_quests_<npc><suffix>.json, suffix "", "_en" or "_vn". */
    GameSession quests(int npc, String suffix, String... quests) throws IOException {
        JsonArray array = new JsonArray();
        // Each quest is one JSON string in the "quests" array.
        for (String q : quests) array.add(q);
        JsonObject root = new JsonObject();
        root.add("quests", array);
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/npcquest_quests_" + npc + suffix + ".json"), root.toString());
        return this;
    }

    String config(String file) throws IOException { return Files.readString(gameDir.resolve("config").resolve(file)); }

    /**
     * Runs the lines (then quit) and returns what the game printed; a line the game could not run fails the test. The game runs
     * as on a host whose default charset is not UTF-8, so quest text read or written in the default charset shows garbled.
     */
    String play(String... lines) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dfile.encoding=ISO-8859-1", "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), "net.minecraft.client.main.Main", "--gameDir", gameDir.toString()));
        Process game = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (OutputStream in = game.getOutputStream()) {
            // "quit" is appended so the game exits and the output stream reaches its end.
            in.write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        }
        // All output is read before waitFor, so the game never blocks on a full output pipe.
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        game.waitFor();
        // Any "[error]" line or any printed exception fails the test, even when the expected text
        // is present.
        assertFalse(out.contains("[error]") || out.contains("Exception"), out);
        return out;
    }

    static String[] concat(String[]... parts) {
        List<String> all = new ArrayList<>();
        for (String[] p : parts) all.addAll(List.of(p));
        return all.toArray(String[]::new);
    }
}
