/*
 * Checks the version handshake each joining client goes through. A client whose answer shows
 * another mod version is kicked, and so is one listing a mod the server lacks once enforceModList
 * is on. A client that never answers is kicked unless vanilla players are allowed, while a
 * matching modded client waits in Adventure. answer() builds a client's reply from raw bytes and
 * hands it to the server's receive handler on the server thread. LockoutServer's waiting map holds
 * players with their join times, which the tests shift back to force the timeout.
 */
package com.zenralia.lockout;

import com.zenralia.lockout.network.LockoutVersionPayload;
import com.zenralia.lockout.server.LockoutServer;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JoinTest {
    /** A client's answer to the version check, read by the payload's codec from bytes that carry these values. */
    private static String answer(TestServer server, String name, String version, String mods) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // The codec reads four strings in this order; only the version and the mod list are filled
        // in here.
        for (String value : new String[] {version, mods, "", ""}) buf.writeUtf(value);
        LockoutVersionPayload payload = LockoutVersionPayload.CODEC.decode(buf);
        // execute queues the receive on the server's own thread; the tick in the next line runs
        // it, and that tick's output is returned.
        server.console.server().execute(() -> ServerPlayNetworking.receive(payload, server.console.server(), server.player(name)));
        return server.run("tick 1");
    }

    @Test
    void aModdedClientAnswersTheVersionCheckAndWaitsInAdventure() throws Exception {
        try (TestServer server = new TestServer()) {
            // A join without 'vanilla' answers the check within one tick, so Alice is no longer
            // waiting.
            server.run("join Alice", "tick 1");
            ServerPlayer alice = server.player("Alice");
            assertFalse(LockoutServer.waitingForVersionPacketPlayersMap.containsKey(alice.getUUID()));
            assertEquals(GameType.ADVENTURE, alice.gameMode());
            assertFalse(LockoutConfig.getInstance().enableHMAC);
        }
    }

    @Test
    void anotherVersionOrAModTheServerLacksIsKicked() throws Exception {
        try (TestServer server = new TestServer()) {
            String version = LockoutInitializer.MOD_VERSION.getFriendlyString();
            server.run("join Alice", "join Bob", "join Carol", "tick 1");
            // Alice's version differs, so she is kicked; Bob's extra mod passes because
            // enforceModList is still off.
            String out = answer(server, "Alice", "0.9.0", "minecraft,lockout") + answer(server, "Bob", version, "minecraft,lockout,xray");
            server.run("/LockoutConfig enforceModList true");
            // The same mod list now kicks Carol.
            out += answer(server, "Carol", version, "minecraft,lockout,xray");
            assertTrue(out.contains("Alice lost connection: Lockout version mismatch: the server runs " + version + ", you have 0.9.0"), out);
            assertTrue(out.contains("Carol lost connection: Mods this server does not allow: xray"), out);
            assertNull(server.player("Alice"));
            assertNotNull(server.player("Bob"));
            assertNull(server.player("Carol"));
        }
    }

    @Test
    void aClientThatNeverAnswersIsKickedUnlessVanillaPlayersAreAllowed() throws Exception {
        try (TestServer server = new TestServer()) {
            server.run("join Alice", "join Bob vanilla", "join Carol vanilla", "tick 20");
            assertNotNull(server.player("Bob"));
            // Moves every recorded join time back by 5000, so the next tick treats players still
            // waiting as having waited too long; Carol, also vanilla, is kicked by the same tick.
            LockoutServer.waitingForVersionPacketPlayersMap.replaceAll((uuid, joined) -> joined - 5000);
            assertTrue(server.run("tick 1").contains("Bob lost connection: This server needs the Lockout mod"));
            assertNull(server.player("Carol"));
            assertNotNull(server.player("Alice"));
            // With vanilla players allowed, Dave stays through the same shift.
            server.run("/LockoutConfig allowVanillaPlayers true", "join Dave vanilla");
            LockoutServer.waitingForVersionPacketPlayersMap.replaceAll((uuid, joined) -> joined - 5000);
            server.run("tick 1");
            assertNotNull(server.player("Dave"));
        }
    }

    @Test
    void clientsAreToldWhoLeftARunningGame() throws Exception {
        try (TestServer server = new TestServer()) {
            server.lockout("DIE_BY_DROWNING");
            // Bob's one death and zero kills reach the remaining clients when he leaves during the
            // game.
            String out = server.run("kill Bob by Alice", "respawn Bob", "leave Bob", "tick 1");
            assertTrue(out.contains("[Alice's client] Bob left the game (1 deaths, 0 kills)"), out);
        }
    }
}
