/*
 * firstStart captures what a server prints while starting over an empty directory, whereas start
 * writes both config lists into the test's own directory before starting. Tests then feed lines to
 * a server, a bare command run as the console or "Name: command" run as that player, and compare
 * printed replies or the rewritten JSON files.
 */
package com.example.playerblocker;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.time.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** What 001 and 002 do alike, through the stand-in server as the console drives it. */
abstract class PlayerBlockerSharedTest {
    static Path firstDirectory;
    static String firstStart;
    /**
     * A fresh directory per test, so lists one test saves never reach another.
     */
    @TempDir
    Path dir;

    // The mod loads on the JVM's first start alone: keep what that start printed.
    @BeforeAll
    static void firstStart(@TempDir Path directory) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // finally restores System.out even if start throws, so later output is not swallowed into
        // the buffer.
        try {
            new MinecraftServer(directory).start("com.example.playerblocker.PlayerBlocker");
        } finally {
            System.setOut(console);
        }
        firstDirectory = directory;
        firstStart = printed.toString();
    }

    // A server whose files protect Prot and make Boss an admin.
    MinecraftServer start() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/playerblocker.json"), "[\"Prot\"]");
        Files.writeString(dir.resolve("config/playerblocker_admins.json"), "[\"Boss\"]");
        MinecraftServer server = new MinecraftServer(dir);
        server.start("com.example.playerblocker.PlayerBlocker");
        return server;
    }

    @Test
    void loadsAndWritesTheDefaultListsWhenFilesAreMissing() throws Exception {
        String admins = Files.readString(firstDirectory.resolve("config/playerblocker_admins.json"));
        assertTrue(firstStart.startsWith("[PlayerBlocker] Loaded\n[PlayerBlocker] Protected: ") && admins.length() > 2, firstStart);
        // Cuts the [" and "] ends off the saved admin list, e.g. ["Boss"] gives Boss, and expects
        // that name in the printed Admins line; this holds for a single-name file.
        assertTrue(firstStart.contains("Admins: " + admins.substring(2, admins.length() - 2)), admins);
        assertTrue(Files.readString(firstDirectory.resolve("config/playerblocker.json")).length() > 2);
    }

    @Test
    void readsBothFilesAtStartAndListsThem() throws Exception {
        MinecraftServer server = start();
        assertEquals("[Server] Protected player names:\n[Server]  - Prot\n", server.run("/playerprotect list"));
        assertEquals("[Server] PlayerBlocker admins:\n[Server]  - Boss\n", server.run("playerprotect admins list"));
        // Both files get the same malformed text, whose second string never closes.
        for (String list : new String[] {"", "_admins"}) Files.writeString(dir.resolve("config/playerblocker" + list + ".json"), "[\"Boss\",\"Hal]");
        // A second server on that directory must finish starting within 9 seconds;
        // assertTimeoutPreemptively runs it on another thread and fails once time is up.
        assertTimeoutPreemptively(Duration.ofSeconds(9), () -> new MinecraftServer(dir).start("com.example.playerblocker.PlayerBlocker"));
        assertTrue(server.run("playerprotect list").endsWith(" - Boss\n") && server.run("playerprotect admins list").endsWith(" - Boss\n"));
    }

    @Test
    void guardCancelsPlayerCommandsOnProtectedNamesOnly() throws Exception {
        MinecraftServer server = start();
        String cancelled = server.run("Bob: player prot spawn");
        // Lower-case prot is refused though the file holds Prot, so protected names match
        // regardless of case.
        assertTrue(cancelled.startsWith("[Bob] ") && cancelled.contains("prot") && !cancelled.contains("Ran"), cancelled);
        assertEquals("[Bob] Ran player Steve spawn\n", server.run("Bob: player Steve spawn"));
        // Through execute run, a blocked command prints nothing, while an allowed one reports as
        // Server.
        assertEquals("", server.run("execute run player Prot spawn"));
        assertEquals("[Server] Ran player Steve spawn\n", server.run("execute run player Steve spawn"));
    }

    @Test
    void playersAddOnlyTheirOwnNameAndOnlyAdminsOpsAndTheConsoleRemove() throws Exception {
        MinecraftServer server = start();
        server.run("op Eve");
        // Expected: Bob's add of Carl and removal of Prot are refused, Bob adds himself, admin
        // Boss and op Eve add others, and the console removes Dan, leaving Prot, Bob and Finn
        // saved.
        for (String line : new String[] {"Bob: playerprotect add Carl", "Bob: playerprotect add Bob", "Boss: playerprotect add Dan",
                "Eve: playerprotect add Finn", "Bob: playerprotect remove Prot", "playerprotect remove Dan"}) {
            server.run(line);
        }
        String saved = Files.readString(dir.resolve("config/playerblocker.json"));
        assertTrue(saved.contains("\"Prot\"") && saved.contains("\"Bob\"") && saved.contains("\"Finn\""), saved);
        assertFalse(saved.contains("Carl") || saved.contains("Dan"), saved);
        // Any player may add their own name, yet removing it, even their own, needs op or admin.
        assertTrue(server.run("Carl: playerprotect add Carl").contains("Added Carl"));
        assertTrue(server.run("Carl: playerprotect remove Carl").contains("Only ops and admins can remove protection"));
    }

    @Test
    void adminCommandsAreOnlyForOpsAndAdmins() throws Exception {
        MinecraftServer server = start();
        // Without op or admin the admins branch does not parse at all, so Bob gets the
        // incomplete-command error instead of a refusal.
        assertTrue(server.run("Bob: playerprotect admins list").contains("Unknown or incomplete command"));
        server.run("op Bob");
        assertTrue(server.run("Bob: playerprotect admins add Hal").contains("Added Hal"));
        assertTrue(server.run("Hal: playerprotect admins remove Boss").contains("Removed Boss"));
        String saved = Files.readString(dir.resolve("config/playerblocker_admins.json"));
        assertTrue(saved.contains("\"Hal\"") && !saved.contains("Boss"), saved);
        assertTrue(server.run("Boss: playerprotect admins list").contains("Unknown or incomplete command"));
    }

    @Test
    void suggestsOnlineAndCachedPlayersProtectedNamesAndAdmins() throws Exception {
        // The cache gives one known player, Steve, whom the add suggestions list alongside Bob,
        // the player typing.
        Files.writeString(dir.resolve("usercache.json"), "[{\"name\":\"Steve\",\"uuid\":\"u\",\"expiresOn\":\"e\"}]");
        MinecraftServer server = start();
        assertEquals("[Bob] Suggestions: Bob, Steve\n", server.run("Bob: playerprotect add ?"));
        assertEquals("[Bob] Suggestions: Prot\n", server.run("Bob: playerprotect remove ?"));
        assertEquals("[Bob] Suggestions: add, list, remove\n", server.run("Bob: playerprotect ?"));
        // Only text after the last space counts: Bo? offers admins starting with Bo, so Boss but
        // not Bob, who is no admin.
        assertEquals("[Boss] Suggestions: Boss\n", server.run("Boss: playerprotect admins remove Bo?"));
    }
}
