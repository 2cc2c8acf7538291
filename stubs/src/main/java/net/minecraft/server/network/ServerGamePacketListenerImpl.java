// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection. A client with the mod has its
// client side (a LocalPlayer) in this JVM and gets payloads on the server's next tick; a vanilla client ignores them.
package net.minecraft.server.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    private final MinecraftServer server;
    private final LocalPlayer client;
    private boolean connected = true;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player, boolean modded) {
        this.server = server;
        this.player = player;
        this.client = modded ? new LocalPlayer(player.getPlainTextName(), this) : null;
        player.connection = this;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public LocalPlayer client() {
        return client;
    }

    public boolean isConnected() {
        return connected;
    }

    public void send(CustomPacketPayload payload) {
        if (client != null) server.execute(() -> {
            if (connected) ClientPlayNetworking.receive(payload, client);
        });
    }

    public void disconnect(Component reason) {
        if (!connected) return;
        connected = false;
        server.sendSystemMessage(Component.literal(player.getPlainTextName() + " lost connection: " + reason.getString()));
        server.getPlayerList().remove(player);
    }
}
