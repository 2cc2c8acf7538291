// Stand-in for Minecraft's PlayerList: the online players; joins, leaves and respawns fire the Fabric events.
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getPlainTextName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.sendSystemMessage(message);
        players.forEach(p -> p.sendSystemMessage(message, overlay));
    }

    /** A player logs in; with the mod, their client side runs in this JVM. */
    public ServerPlayer placeNewPlayer(String name, boolean modded) {
        // Minecraft's placeNewPlayer takes a connection and a ready player, but this stub builds
        // an offline-mode player from the name.
        ServerPlayer player = new ServerPlayer(server, server.overworld(), NameAndId.offline(name));
        new ServerGamePacketListenerImpl(server, player, modded);
        players.add(player);
        // Minecraft sends a translatable join message, but this stub sends fixed English text.
        broadcastSystemMessage(Component.literal(name + " joined the game"), false);
        ServerPlayConnectionEvents.JOIN.listeners().forEach(l -> l.onPlayReady(player.connection, new PacketSender() {}, server));
        return player;
    }

    public void remove(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.listeners().forEach(l -> l.onPlayDisconnect(player.connection, server));
        players.remove(player);
        broadcastSystemMessage(Component.literal(player.getPlainTextName() + " left the game"), false);
    }

    /** A new player object replaces the old one; alive is true when returning from the End. */
    public ServerPlayer respawn(ServerPlayer player, boolean alive) {
        ServerPlayer respawned = new ServerPlayer(server, alive ? player.level() : server.overworld(), player.nameAndId());
        respawned.restoreFrom(player, alive);
        players.set(players.indexOf(player), respawned);
        ServerPlayerEvents.AFTER_RESPAWN.listeners().forEach(l -> l.afterRespawn(player, respawned, alive));
        return respawned;
    }
}
