package com.zenralia.lockout.server.handlers;

import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.LockoutConfig;
import com.zenralia.lockout.LockoutTeam;
import com.zenralia.lockout.server.LockoutServer;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.TeamColor;

/**
 * Gives a lockout player a fresh compass after a death respawn. alive is true when returning from
 * the End, so that respawn is skipped. With no recorded slot the compass goes to slot 0. A
 * recorded 40 means the offhand and 0-35 the main inventory; any other value gives no compass.
 * TeamColor.valueOf needs the team's toString to be an exact constant name, or it throws.
 */
public class AfterRespawnEventHandler implements ServerPlayerEvents.AfterRespawn {

    /**
     * Give player a new compass on respawn
     * @param oldPlayer The player object that is respawning
     * @param newPlayer The new player object created
     * @param alive Whether the player was alive before respawning
     */
    @Override
	public void afterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive) {
        // If the server isn't running a lockout instance, do nothing
        if (!Lockout.isLockoutRunning(LockoutServer.lockout))
            return;

        // If lockout is solo blackout, then return
        if (LockoutServer.lockout.isSoloBlackout()) return;

        // If player isn't part of lockout, ignore them
        if (!LockoutServer.lockout.isLockoutPlayer(newPlayer.getUUID())) return;

        // if player was not dead skip code
        if(alive) return;

        // If progress compasses are disabled, return
        if (!LockoutConfig.getInstance().giveCompasses) return;

        // Replace the respawning players compass with a new one
        // Get slot the compass was in originally
        int slot = LockoutServer.compassHandler.compassSlots.getOrDefault(newPlayer.getUUID(), 0);

        // If item was in offhand slot 40, give back to this slot
        if (slot == 40)
            newPlayer.getInventory().setItem(40, LockoutServer.compassHandler.newCompass());

        // If item was in normal inventory, give back to the same slot
        if (slot >= 0 && slot <= 35)
            newPlayer.getInventory().setItem(slot, LockoutServer.compassHandler.newCompass());

        // Get players team
        LockoutTeam playerTeam = LockoutServer.lockout.getPlayerTeam(newPlayer.getUUID());

        // Player doesn't have a team.
        if (playerTeam == null)
            return;

        // Update players waypoint color to their team color
        LockoutServer.updatePlayerWaypointColor(newPlayer, TeamColor.valueOf(playerTeam.toString()));
	}
}
