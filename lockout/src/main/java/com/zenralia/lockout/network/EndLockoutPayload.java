/*
 * Sends an end-of-game result as a custom packet payload. It holds an int array of winners and a
 * long time value, both encoded and decoded in the same order.
 */
package com.zenralia.lockout.network;

import com.zenralia.lockout.util.Constants;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record EndLockoutPayload(int[] winners, long time) implements CustomPacketPayload {
    public static final Type<EndLockoutPayload> ID = new Type<>(Constants.END_LOCKOUT_PACKET);
    @SuppressWarnings("unchecked")
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    /**
     * Winners go out as a length-prefixed var-int array, followed by the time as a fixed
     * eight-byte long, and the reader takes them back in that order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, EndLockoutPayload> CODEC = StreamCodec.composite(
            StreamCodec.ofMember(
                (winners, buf) -> buf.writeVarIntArray(winners),
                  buf      -> buf.readVarIntArray()),
            EndLockoutPayload::winners,
            ByteBufCodecs.LONG,
            EndLockoutPayload::time,
            EndLockoutPayload::new
    );
}
