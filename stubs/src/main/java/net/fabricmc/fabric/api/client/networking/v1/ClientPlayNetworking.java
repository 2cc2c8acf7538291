// Stand-in for Fabric API's ClientPlayNetworking: the client's receivers of server payloads, and payloads to the
// server of this JVM (through their codec, delivered on the server's next tick).
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;

public final class ClientPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Sent as the client player being served (Minecraft.getInstance().player), or as the console without one. */
    public static void send(CustomPacketPayload payload) {
        CustomPacketPayload sent = PayloadTypeRegistry.playC2S().roundTrip(payload, new RegistryFriendlyByteBuf(Unpooled.buffer()));
        LocalPlayer player = Minecraft.getInstance().player;
        MinecraftServer server = MinecraftServer.running();
        if (server == null) throw new IllegalStateException("Not connected to a server");
        server.execute(() -> ServerPlayNetworking.receive(sent, server, player == null ? null : player.connection.player));
    }

    /** The stand-in hands a payload from the server to this player's client side. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(T payload, LocalPlayer player) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type());
        if (handler != null) Minecraft.getInstance().runAs(player, () -> handler.receive(payload, new Context(Minecraft.getInstance(), player)));
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client, LocalPlayer player) {}

    private ClientPlayNetworking() {}
}
