/*
 * Each test starts a server in a child process over a fresh temporary game directory, types
 * console lines through StandInServer.send and checks the lines printed back, where "> " marks an
 * echoed command line and "[Name] " a message to that player. Config and counter files are written
 * by the helpers before the server starts, and read back after save-all or after the
 * try-with-resources close, which stops the server so that it saves. Counter files are named by
 * the same offline UUID that EntityPlayerMP derives from a name, so "join Steve" and the helpers
 * agree on one file.
 */
package com.dormetia.pixelmoncommanddrops;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dormetia.pixelmoncommanddrops.util.AssetLoader;
import com.google.common.reflect.TypeToken;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.hocon.HoconConfigurationLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a job of the mod, each typing console lines into the stand-in server that loads it.
 */
public class JobsTest {

    /**
     * The list output puts this header right after the echoed command, at index 1, with one "|| -
     * name" line per drop after it.
     */
    private static final String HEADER = "||=====[ Command Drops ]=====";
    /** Three drops in the claim tiers: gift in tier 3, capped (maxCount 2) and free in tier 1. */
    private static final String CLAIM_CONFIG = "configVersion = 1\n"
            + "commandDrops {\n"
            + "  gift { maxCount = 0, count {\n"
            + "    \"0\" { displayMessage = \"&aHi {player} #{count}: Math(2*Math({count}+1)) and Math({count}-3)\",\n"
            + "          commands = [\"say {player} Math({count}^2)\"] }\n"
            + "    \"2\" { displayMessage = \"&lsecond\", commands = [\"give {player} diamond {count}\"] } } }\n"
            + "  capped { maxCount = 2, count { \"0\" { displayMessage = \"capped {count}\" } } }\n"
            + "  free { count { \"0\" { displayMessage = \"free {count}\" } } }\n"
            + "}\n"
            + "pokelootDrops { tier1 = [capped, free], tier2 = [], tier3 = [gift] }\n";

    /**
     * A new empty folder for each test, so configs and counters never carry over from one test to
     * the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path dir() {
        return folder.getRoot().toPath();
    }

    /**
     * The file inside the config folder that the server hands the mod at pre-initialisation (game
     * directory plus "config"); writing it before start keeps the default asset from being copied
     * in.
     */
    private Path config() {
        return dir().resolve("config").resolve("pixelmoncommanddrops.conf");
    }

    private void writeConfig(String hocon) throws Exception {
        Files.createDirectories(config().getParent());
        Files.write(config(), hocon.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Same formula as EntityPlayerMP, so the player made by "join Steve" and uuid("Steve") share
     * one userdata file.
     */
    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private Path userdata(String name) {
        return dir().resolve("pixelmoncommanddrops").resolve("userdata").resolve(uuid(name) + ".json");
    }

    /**
     * lootCount is pasted in as raw JSON, so the caller passes an object: {"money": 3} gives
     * {"lootCount": {"money": 3}}.
     */
    private void writeCounters(String name, String lootCount) throws Exception {
        Files.createDirectories(userdata(name).getParent());
        Files.write(userdata(name), ("{\"lootCount\": " + lootCount + "}").getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject readUserdata(String name) throws Exception {
        return new JsonParser().parse(new String(Files.readAllBytes(userdata(name)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String[] repeat(String line, int times) {
        String[] lines = new String[times];
        Arrays.fill(lines, line);
        return lines;
    }

    private static int count(List<String> printed, String line) {
        return Collections.frequency(printed, line);
    }

    /**
     * Sixty opens of each chest kind give the default money and masterball drops many chances to
     * come up.
     */
    @Test
    public void startWritesDefaultConfigPutsDropsInTiersAndAnswersBothNames() throws Exception {
        try (StandInServer server = new StandInServer(dir())) {
            // A byte-for-byte match shows the default is copied unchanged, not parsed and saved
            // again.
            assertArrayEquals(Files.readAllBytes(Paths.get("src/main/resources/assets/pixelmoncommanddrops/pixelmoncommanddrops.conf")),
                    Files.readAllBytes(config()));
            assertTrue(server.send("commanddrops list").contains(HEADER));
            assertTrue(server.send("cdrops list").contains(HEADER));
            server.send("join Steve");
            assertTrue(server.send(repeat("loot Steve poke", 60)).contains("[Steve] §aYou found §e$100§a, Steve!"));
            assertTrue(server.send(repeat("loot Steve master", 60)).contains("[Steve] §dLucky you, Steve: a Master Ball!"));
        }
    }

    @Test
    public void olderConfigGainsMissingKeysAndKeepsItsOwn() throws Exception {
        // Version 0 is below the default's, which the test expects to be 1, so the update runs;
        // the file holds one drop, mine, with its own maxCount.
        writeConfig("configVersion = 0\ncommandDrops { mine { maxCount = 3 } }\npokelootDrops { tier1 = [mine] }\n");
        // Starting and stopping the server with no commands is enough for the updated config to be
        // on disk.
        new StandInServer(dir()).close();
        ConfigurationNode updated = HoconConfigurationLoader.builder().setPath(config()).build().load();
        assertEquals(1, updated.getNode("configVersion").getInt());
        assertEquals(3, updated.getNode("commandDrops", "mine", "maxCount").getInt());
        // isVirtual is false only when the node exists, so this shows the default's money drop was
        // merged in.
        assertFalse(updated.getNode("commandDrops", "money", "count", "0", "displayMessage").isVirtual());
        // tier1 keeps its own list [mine] instead of being merged with the default's, while tier3,
        // absent from the old file, comes from the default whole.
        assertEquals(Collections.singletonList("mine"), updated.getNode("pokelootDrops", "tier1").getList(TypeToken.of(String.class)));
        assertEquals(Collections.singletonList("masterball"), updated.getNode("pokelootDrops", "tier3").getList(TypeToken.of(String.class)));
    }

    @Test
    public void assetCopiedWithOverwriteReplacesAnExistingFile() throws Exception {
        writeConfig("configVersion = 0\n");
        // With overwrite true the asset replaces the existing file, unlike checkUpdate, which
        // passes false.
        AssetLoader.copyAssetToFile("pixelmoncommanddrops.conf", config(), true);
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/resources/assets/pixelmoncommanddrops/pixelmoncommanddrops.conf")),
                Files.readAllBytes(config()));
    }

    @Test
    public void usageForNoOrUnknownSubcommand() throws Exception {
        try (StandInServer server = new StandInServer(dir())) {
            List<String> usage = server.send("cdrops");
            assertEquals(Arrays.asList("> cdrops", "Usage:", "- /cdrops reload (Reloads config)",
                    "- /cdrops list (Get a list of all Command Drops)",
                    "- /cdrops reset <drop> [player] (Resets counter of a specific drop)",
                    "- /cdrops resetall [player] (Resets all drop counters)"), usage);
            // Elements 1 to 5 skip the echo line, which differs between the two commands.
            assertEquals(usage.subList(1, 6), server.send("cdrops what").subList(1, 6));
        }
    }

    @Test
    public void reloadFollowsTheEditedConfigWithoutRepeats() throws Exception {
        // At start a and b are in tier1; the edited file drops b, puts c in tier1 and moves a to
        // tier2.
        writeConfig("configVersion = 1\ncommandDrops {\n"
                + "  a { count { \"0\" { displayMessage = \"got a\" } } }\n"
                + "  b { count { \"0\" { displayMessage = \"got b\" } } }\n"
                + "}\npokelootDrops { tier1 = [a, b], tier2 = [], tier3 = [] }\n");
        try (StandInServer server = new StandInServer(dir())) {
            writeConfig("configVersion = 1\ncommandDrops {\n"
                    + "  a { count { \"0\" { displayMessage = \"got a\" } } }\n"
                    + "  c { count { \"0\" { displayMessage = \"got c\" } } }\n"
                    + "}\npokelootDrops { tier1 = [c], tier2 = [a], tier3 = [] }\n");
            assertTrue(server.send("cdrops reload").contains("[PixelmonCommandDrops] Config reloaded."));
            // A second reload must not add the drops again: size 4 means echo, header and one line
            // each for a and c.
            server.send("cdrops reload");
            List<String> listed = server.send("cdrops list");
            // The TreeSet sorts the two drop lines, so the check does not depend on listing order.
            assertEquals(Arrays.asList("|| - a", "|| - c"), new ArrayList<>(new TreeSet<>(listed.subList(2, 4))));
            assertEquals(4, listed.size());
            server.send("join Steve");
            // Each tier holds the host's two items and its drop once, so each comes up about a
            // third of the time.
            List<String> tier1 = server.send(repeat("loot Steve poke", 300));
            List<String> tier2 = server.send(repeat("loot Steve ultra", 300));
            for (int found : new int[] {count(tier1, "Steve received Poke Ball"), count(tier1, "Steve received Potion"),
                    count(tier1, "[Steve] got c"), count(tier2, "Steve received Great Ball"),
                    count(tier2, "Steve received Super Potion"), count(tier2, "[Steve] got a")}) {
                // With three equally likely items each is expected 100 times in 300 opens; a drop
                // listed twice in a tier would be expected 150 times, a missing one 0.
                assertTrue("found " + found + " of 300", found > 60 && found < 140);
            }
            // b was removed, a left tier1 and c was never put in tier2, so none of these messages
            // may appear.
            assertFalse(tier1.contains("[Steve] got a") || tier1.contains("[Steve] got b") || tier2.contains("[Steve] got c"));
        }
    }

    @Test
    public void listShowsHeaderAndEachDrop() throws Exception {
        try (StandInServer server = new StandInServer(dir())) {
            List<String> listed = server.send("cdrops list");
            assertEquals(HEADER, listed.get(1));
            // Only the default config's two drops, money and masterball, follow the header.
            assertEquals(Arrays.asList("|| - masterball", "|| - money"), new ArrayList<>(new TreeSet<>(listed.subList(2, listed.size()))));
        }
    }

    @Test
    public void resetSetsOneDropToZeroForOneOrEveryPlayer() throws Exception {
        // Both counter files exist before start; Steve joins, Alex stays offline.
        writeCounters("Steve", "{\"money\": 3, \"masterball\": 1}");
        writeCounters("Alex", "{\"money\": 5, \"masterball\": 1}");
        try (StandInServer server = new StandInServer(dir())) {
            server.send("join Steve");
            assertTrue(server.send("cdrops reset money Steve").contains("[PixelmonCommandDrops] Reset counter of drop money for Steve."));
            // With no player named, the drop is reset for all players, offline Alex included, as
            // the file check after close shows.
            assertTrue(server.send("cdrops reset masterball").contains("[PixelmonCommandDrops] Reset counter of drop masterball for all players."));
            assertTrue(server.send("cdrops reset nothing").contains("Invalid drop name! Use /cdrops list for a list of drops"));
            // A named player must be online, so Alex's money stays 5.
            assertTrue(server.send("cdrops reset money Alex").contains("No player found by the name Alex"));
            // Too few and too many words print the same usage line.
            assertEquals(Arrays.asList("> cdrops reset", "Usage: /cdrops reset <drop> [player]",
                    "> cdrops reset money Steve extra", "Usage: /cdrops reset <drop> [player]"),
                    server.send("cdrops reset", "cdrops reset money Steve extra"));
        }
        // Reset writes 0 for the drop instead of removing its key.
        assertEquals(new JsonParser().parse("{\"money\": 0, \"masterball\": 0}"), readUserdata("Steve").get("lootCount"));
        assertEquals(new JsonParser().parse("{\"money\": 5, \"masterball\": 0}"), readUserdata("Alex").get("lootCount"));
    }

    @Test
    public void resetallClearsOneOrEveryPlayer() throws Exception {
        writeCounters("Steve", "{\"money\": 3}");
        writeCounters("Alex", "{\"money\": 5}");
        writeCounters("Bob", "{\"money\": 7}");
        try (StandInServer server = new StandInServer(dir())) {
            server.send("join Steve");
            // resetall empties the whole lootCount object, where reset would leave keys at 0.
            assertTrue(server.send("cdrops resetall Steve").contains("[PixelmonCommandDrops] All Command Drop counters have been reset for Steve."));
            // Saving first lets Steve's file be read while the server still runs.
            server.send("save-all");
            assertEquals("{}", readUserdata("Steve").get("lootCount").toString());
            // Alex keeps his counter until the resetall with no player below.
            assertEquals("{\"money\":5}", readUserdata("Alex").get("lootCount").toString());
            assertTrue(server.send("cdrops resetall").contains("[PixelmonCommandDrops] All Command Drop counters have been reset."));
            assertTrue(server.send("cdrops resetall Alex").contains("No player found by the name Alex"));
            assertTrue(server.send("cdrops resetall Alex Bob").contains("Usage: /cdrops resetall [player]"));
        }
        // The resetall with no player also cleared offline Alex and Bob.
        assertEquals("{}", readUserdata("Alex").get("lootCount").toString());
        assertEquals("{}", readUserdata("Bob").get("lootCount").toString());
    }

    @Test
    public void onlyOpLevelFourPlayersAndTheConsoleMayUseTheCommand() throws Exception {
        try (StandInServer server = new StandInServer(dir())) {
            // "op" after the name gives op level 4; a bare name gives 0.
            server.send("join Steve", "join Alex op");
            // The permission check comes before the command runs, so Steve gets only the refusal.
            assertEquals(Arrays.asList("> cdrops reload", "[Steve] You do not have permission to use this command."),
                    server.send("as Steve cdrops reload"));
            assertTrue(server.send("as Alex cdrops reload").contains("[Alex] [PixelmonCommandDrops] Config reloaded."));
            assertTrue(server.send("cdrops reload").contains("[PixelmonCommandDrops] Config reloaded."));
        }
    }

    @Test
    public void tabCompletesTheSubcommands() throws Exception {
        try (StandInServer server = new StandInServer(dir())) {
            // The trailing space makes the last word empty; both the empty prefix and "re"
            // complete to reload alone.
            assertEquals(Arrays.asList("Completions: [reload]", "Completions: [reload]"), server.send("tab cdrops ", "tab commanddrops re"));
        }
    }

    /**
     * Math(...) is worked out after {count} is filled in: on claim 1, 2*(1+1) = 4, 1-3 = -2 and
     * 1^2 = 1; on claim 2, 2*(2+1) = 6, 2-3 = -1 and 2^2 = 4; "&a" prints as "§a".
     */
    @Test
    public void claimRunsCountZeroThenTheClaimsCountAndCancelsThePaper() throws Exception {
        writeConfig(CLAIM_CONFIG);
        try (StandInServer server = new StandInServer(dir())) {
            server.send("join Steve");
            List<String> printed = server.send(repeat("loot Steve master", 60));
            int first = printed.indexOf("[Steve] §aHi Steve #1: 4 and -2");
            // The entry's command follows its message and is echoed with "> ".
            assertEquals("> say Steve 1", printed.get(first + 1));
            int second = printed.indexOf("[Steve] §aHi Steve #2: 6 and -1");
            // On claim 2 entry "0" runs first, then entry "2", each message before its command.
            assertEquals(Arrays.asList("> say Steve 4", "[Steve] §lsecond", "> give Steve diamond 2"),
                    printed.subList(second + 1, second + 4));
            // Entry "2" runs only on the second claim, not on later ones.
            assertEquals(1, count(printed, "[Steve] §lsecond"));
            assertTrue(printed.contains("Steve received Ultra Ball") || printed.contains("Steve received Rare Candy"));
            // The claimed item is never handed out, so no "received CommandDrop: gift" line
            // appears.
            assertFalse(printed.contains("Steve received CommandDrop: gift"));
            List<String> ultra = server.send(repeat("loot Steve ultra", 20));
            // tier2 holds no drops in this config, so every ultra open gives a host item.
            assertEquals(20, ultra.stream().filter(line -> line.startsWith("Steve received")).count());
        }
    }

    @Test
    public void maxedDropIsRerolledAndMaxCountZeroHasNoLimit() throws Exception {
        writeConfig(CLAIM_CONFIG);
        try (StandInServer server = new StandInServer(dir())) {
            server.send("join Steve");
            List<String> printed = server.send(repeat("loot Steve poke", 60));
            // capped reaches count 2 once and is never claimed a third time; after that its opens
            // are rolled again onto another item.
            assertEquals(1, count(printed, "[Steve] capped 2"));
            assertEquals(0, count(printed, "[Steve] capped 3"));
            // free, with no maxCount, goes past 2.
            assertTrue(printed.contains("[Steve] free 3"));
            // One printed line per open: a rerolled open still prints exactly one message or
            // received line.
            assertEquals(60, printed.size());
        }
    }

    @Test
    public void saveWritesCountersThatStillCountAfterARestart() throws Exception {
        writeConfig(CLAIM_CONFIG);
        int claims;
        try (StandInServer server = new StandInServer(dir())) {
            server.send("join Steve");
            // Counts gift claims by their count-0 message, which prints once per claim.
            claims = (int) server.send(repeat("loot Steve master", 45)).stream().filter(line -> line.startsWith("[Steve] §aHi")).count();
            server.send("save-all");
            // While Steve is online, the saved file holds his name as lastKnownName.
            assertEquals("Steve", readUserdata("Steve").get("lastKnownName").getAsString());
            assertEquals(claims, readUserdata("Steve").getAsJsonObject("lootCount").get("gift").getAsInt());
        }
        // A run in which Steve never joins; the file it leaves has no lastKnownName.
        new StandInServer(dir()).close();
        assertFalse(readUserdata("Steve").has("lastKnownName"));
        try (StandInServer server = new StandInServer(dir())) {
            server.send("join Steve");
            List<String> printed = server.send(repeat("loot Steve master", 60));
            // The first claim after the restart is numbered claims + 1, so the saved count carried
            // over.
            assertTrue(printed.stream().filter(line -> line.startsWith("[Steve] §aHi")).findFirst().get()
                    .startsWith("[Steve] §aHi Steve #" + (claims + 1) + ":"));
        }
    }
}
