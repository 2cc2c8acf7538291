/*
 * On each player join, sends a LockoutVersionPayload with the server's mod version and, when HMAC
 * is enabled, a fresh nonce from LockoutServer.verifier. It then records the join time under the
 * player's UUID in waitingForVersionPacketPlayersMap. Players who join when no game exists, or
 * while it is at or before STARTING, are put in adventure mode.
 */
package com.zenralia.lockout.server.handlers;

import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.LockoutConfig;
import com.zenralia.lockout.LockoutInitializer;
import com.zenralia.lockout.network.LockoutVersionPayload;
import com.zenralia.lockout.server.LockoutServer;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.GameType;

public class PlayerJoinEventHandler implements ServerPlayConnectionEvents.Join {
    @Override
    public void onPlayReady(ServerGamePacketListenerImpl handler, PacketSender packetSender, MinecraftServer minecraftServer) {
        ServerPlayer player = handler.getPlayer();

        // With HMAC off, the nonce field is sent empty, and no entry is added to the verifier's
        // nonce map.
        ServerPlayNetworking.send(player, new LockoutVersionPayload(
                LockoutInitializer.MOD_VERSION.getFriendlyString(),
                "",
                LockoutConfig.getInstance().enableHMAC ? LockoutServer.verifier.issueNonce() : "",
                ""
        ));
        LockoutServer.waitingForVersionPacketPlayersMap.put(player.getUUID(), System.currentTimeMillis());

        // This relies on the declaration order of the State enum: every state declared up to and
        // including STARTING counts as not yet running.
        if(LockoutServer.lockout == null || LockoutServer.lockout.getState().ordinal() <= Lockout.State.STARTING.ordinal()) {
            player.setGameMode(GameType.ADVENTURE);
        }
    }
}
