/*
 * Sends death and kill counts with an identifier string as a custom packet payload. Its codec is a
 * fixed three-field layout.
 */
package com.zenralia.lockout.network;

import com.zenralia.lockout.util.Constants;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record LockoutDisconnectPayload(int deaths, int kills, String uuid) implements CustomPacketPayload {
    /**
     * type() returns this ID, which binds the payload to its packet identifier so the matching
     * codec is chosen.
     */
    public static final Type<LockoutDisconnectPayload> ID = new Type<>(Constants.LOCKOUT_DISCONNECT_PACKET);

    @SuppressWarnings("unchecked")
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    /**
     * Writes deaths and kills as four-byte ints and then the uuid as a UTF-8 string, and the
     * constructor receives them back in that same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LockoutDisconnectPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            LockoutDisconnectPayload::deaths,
            ByteBufCodecs.INT,
            LockoutDisconnectPayload::kills,
            ByteBufCodecs.STRING_UTF8,
            LockoutDisconnectPayload::uuid,
            LockoutDisconnectPayload::new
    );
}
