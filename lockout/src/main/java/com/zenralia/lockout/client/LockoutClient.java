/*
 * Client-side setup: binds the board screen to its menu type and registers three receivers. A
 * version check is answered with this version, the comma-joined ids of every loaded mod, the nonce
 * sent back and an HMAC-SHA256 of that nonce keyed by TrustSecret's jar hash. End and disconnect
 * payloads are shown to the player as chat messages.
 */
package com.zenralia.lockout.client;

import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.LockoutInitializer;
import com.zenralia.lockout.LockoutTeam;
import com.zenralia.lockout.client.gui.BoardScreen;
import com.zenralia.lockout.client.gui.BoardScreenHandler;
import com.zenralia.lockout.network.EndLockoutPayload;
import com.zenralia.lockout.network.LockoutDisconnectPayload;
import com.zenralia.lockout.network.LockoutVersionPayload;
import com.zenralia.lockout.security.TrustSecret;
import com.zenralia.lockout.server.LockoutServer;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.scores.TeamColor;

public class LockoutClient implements ClientModInitializer {
    public static boolean hasShownUpdatePrompt = false;
    /**
     * Menus of this type open BoardScreen through the registration in onInitializeClient.
     */
    public static final MenuType<BoardScreenHandler> BOARD_SCREEN_HANDLER = new MenuType<>(BoardScreenHandler::new);

    @Override
    public void onInitializeClient() {
        MenuScreens.register(BOARD_SCREEN_HANDLER, BoardScreen::new);

        // Answer the server's version check with this version, the mod list and the HMAC of its nonce
        ClientPlayNetworking.registerGlobalReceiver(LockoutVersionPayload.ID, (payload, context) -> ClientPlayNetworking.send(new LockoutVersionPayload(
                LockoutInitializer.MOD_VERSION.getFriendlyString(),
                FabricLoader.getInstance().getAllMods().stream().map(mod -> mod.getMetadata().getId()).collect(Collectors.joining(",")),
                payload.nonce(),
                respondTo(payload.nonce()))));

        // Each winner ordinal is mapped back to a TeamColor. A temporary LockoutTeam with no
        // players is built only to reuse getName, and the time is printed from ticks through
        // formatTime.
        ClientPlayNetworking.registerGlobalReceiver(EndLockoutPayload.ID, (payload, context) -> context.player().displayClientMessage(Component.literal(
                (payload.winners().length == 0 ? "The game ended without a winner"
                        : Arrays.stream(payload.winners()).mapToObj(i -> new LockoutTeam(null, TeamColor.values()[i]).getName()).collect(Collectors.joining(", ")) + " won")
                        + " in " + Lockout.formatTime(payload.time())), false));

        // Shows the leaving player's name, deaths and kills as sent by the server.
        ClientPlayNetworking.registerGlobalReceiver(LockoutDisconnectPayload.ID, (payload, context) -> context.player().displayClientMessage(Component.literal(
                playerName(payload.uuid()) + " left the game (" + payload.deaths() + " deaths, " + payload.kills() + " kills)"), false));
    }

    /** The name a player has in the running game of the integrated server, else their UUID. */
    private static String playerName(String uuid) {
        // Falls back to the uuid string when LockoutServer.lockout is null or the player is on no
        // team. UUID.fromString throws on a malformed string.
        LockoutTeam team = LockoutServer.lockout == null ? null : LockoutServer.lockout.getPlayerTeam(UUID.fromString(uuid));
        return team == null ? uuid : team.getPlayerUUIDMap().get(UUID.fromString(uuid));
    }

    /** The HMAC of the server's nonce with this build's key; nothing when there is no nonce or the build is not trusted. */
    private static String respondTo(String nonce) {
        // An empty nonce or no jar hash gives an empty answer.
        byte[] key = TrustSecret.getJarHash();
        if (nonce.isEmpty() || key == null) return "";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            // The MAC is taken over the nonce's UTF-8 bytes and returned Base64-encoded.
            return Base64.getEncoder().encodeToString(mac.doFinal(nonce.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // A crypto failure is logged and answered like an untrusted build, with "".
            Lockout.error(e);
            return "";
        }
    }
}
