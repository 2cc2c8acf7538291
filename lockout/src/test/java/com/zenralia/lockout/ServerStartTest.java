/*
 * Starts a server and checks three things: that the lockout mod is loaded, that each of its
 * commands is registered on the dispatcher root, and how permissions look to a player.
 */
package com.zenralia.lockout;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServerStartTest {
    @Test
    void theServerLoadsTheModWithEveryCommandAndItsPermissions() throws Exception {
        try (TestServer server = new TestServer()) {
            assertTrue(FabricLoader.getInstance().isModLoaded("lockout"));
            var root = server.console.server().getCommands().getDispatcher().getRoot();
            for (String command : List.of("lockout", "blackout", "chat", "board", "pause", "RevokeGoal", "GiveGoal", "LockoutConfig",
                    "UploadStats", "RemoveCustomBoard", "ReloadGoalPool", "GetNearbyStructures", "GetNearbyBiomes", "resign", "draw", "JoinGame")) {
                assertNotNull(root.getChild(command), command);
            }
            // Alice lacks the permission for /pause, so the dispatcher skips that node and calls
            // the command unknown. /board is open to her and answers that no game runs. The
            // console reads boardSize, which defaults to 4.
            String out = server.run("join Alice", "as Alice /pause", "as Alice /board", "/LockoutConfig boardSize");
            assertTrue(out.contains("[Alice] Unknown or incomplete command"), out);
            assertTrue(out.contains("[Alice] No game is running"), out);
            assertTrue(out.contains("[Server] boardSize = 4"), out);
        }
    }
}
