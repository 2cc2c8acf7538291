/*
 * Registers each of the mod's network payloads with its codec in the direction it travels, so
 * Fabric can encode and decode it. The version payload goes both ways, end-of-game and disconnect
 * payloads go only to clients, and custom boards go only to the server.
 */
package com.zenralia.lockout.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public class Networking {
    /** The mod's payloads with their codecs, for each direction they travel. */
    public static void registerPayloads() {
        PayloadTypeRegistry.playS2C().register(LockoutVersionPayload.ID, LockoutVersionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(EndLockoutPayload.ID, EndLockoutPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(LockoutDisconnectPayload.ID, LockoutDisconnectPayload.CODEC);
        // The version payload is registered in both directions because the server sends it and the
        // client answers with the same type, which onVersionPayload in LockoutServer reads.
        PayloadTypeRegistry.playC2S().register(LockoutVersionPayload.ID, LockoutVersionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CustomBoardPayload.ID, CustomBoardPayload.CODEC);
    }
}
