/*
 * Defines the custom network payload that carries four strings (version, client mod list, nonce
 * and response) and the codec that reads and writes them. The server sends it on join with a fresh
 * nonce and empty mod and response fields.
 */
package com.zenralia.lockout.network;

import com.zenralia.lockout.LockoutInitializer;
import com.zenralia.lockout.util.Constants;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record LockoutVersionPayload(
        String version,
        String clientMods,
        String nonce,
        String response
) implements CustomPacketPayload {
    /**
     * Packet type bound to the channel identifier in Constants; type() returns it so the
     * networking layer can route this payload to its codec.
     */
    public static final Type<LockoutVersionPayload> ID =
            new Type<>(Constants.LOCKOUT_VERSION_PACKET);

    /**
     * The wire order is version, clientMods, nonce, response, and both sides must keep it. On
     * decode, version is whatever string the sender wrote.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LockoutVersionPayload> CODEC =
            StreamCodec.composite(
                    // Always encodes the running mod's version, not the payload's field
                    StreamCodec.ofMember(
                            (String version, RegistryFriendlyByteBuf buf) ->
                                    buf.writeUtf(LockoutInitializer.MOD_VERSION.getFriendlyString()),
                            FriendlyByteBuf::readUtf
                    ),
                    LockoutVersionPayload::version,

                    ByteBufCodecs.STRING_UTF8,
                    LockoutVersionPayload::clientMods,

                    ByteBufCodecs.STRING_UTF8,
                    LockoutVersionPayload::nonce,

                    ByteBufCodecs.STRING_UTF8,
                    LockoutVersionPayload::response,

                    LockoutVersionPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
