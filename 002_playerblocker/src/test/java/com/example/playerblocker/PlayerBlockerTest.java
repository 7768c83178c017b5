/*
 * Tests the variant whose guard refuses /player on any protected name, the caller's own included,
 * and whose usage line answers at the bare root while the admins node alone is incomplete; the
 * inherited shared cases run here as well.
 */
package com.example.playerblocker;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class PlayerBlockerTest extends PlayerBlockerSharedTest {
    @Test
    void guardReadsTheNameNodeEvenForThePlayersOwnName() throws Exception {
        MinecraftServer server = start();
        server.run("playerprotect add Bob");
        assertEquals("[Bob] Cannot use /player on protected name: Bob\n", server.run("Bob: player Bob spawn"));
    }

    @Test
    void usageLineStandsAtTheRoot() throws Exception {
        MinecraftServer server = start();
        assertTrue(server.run("playerprotect").contains("Usage: /playerprotect"));
        assertTrue(server.run("playerprotect admins").contains("Unknown or incomplete command"));
    }
}
