/*
 * Tests the variant whose guard lets a player run /player on their own protected name but still
 * refuses carpet:player on someone else's, and whose usage line answers at the admins node while
 * the bare root is incomplete; the inherited shared cases run here too.
 */
package com.example.playerblocker;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class PlayerBlockerTest extends PlayerBlockerSharedTest {
    @Test
    void playersMayTargetTheirOwnNameAndNamespacedFormsAreCaught() throws Exception {
        MinecraftServer server = start();
        server.run("playerprotect add Bob");
        assertEquals("[Bob] Ran player Bob spawn\n", server.run("Bob: player Bob spawn"));
        assertEquals("[Carl] Player Bob is protected from /player commands\n", server.run("Carl: carpet:player Bob spawn"));
    }

    @Test
    void usageLineStandsAtAdmins() throws Exception {
        MinecraftServer server = start();
        assertTrue(server.run("playerprotect admins").contains("Usage: /playerprotect"));
        assertTrue(server.run("playerprotect").contains("Unknown or incomplete command"));
    }
}
