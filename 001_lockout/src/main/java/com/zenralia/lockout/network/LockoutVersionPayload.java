package com.zenralia.lockout.network;

import com.zenralia.lockout.LockoutInitializer;
import com.zenralia.lockout.util.Constants;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record LockoutVersionPayload(String version, String allowedMods, boolean enforceMods) implements CustomPacketPayload {
    public static final Type<LockoutVersionPayload> ID = new Type<>(Constants.LOCKOUT_VERSION_PACKET);

    @SuppressWarnings("unchecked")
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    // The version field always carries the local mod version, regardless of the record's value
    public static final StreamCodec<RegistryFriendlyByteBuf, LockoutVersionPayload> CODEC = StreamCodec.composite(
            StreamCodec.ofMember(
                    (version, buf) -> buf.writeUtf(LockoutInitializer.MOD_VERSION.getFriendlyString()),
                    buf      -> buf.readUtf()),
            LockoutVersionPayload::version,
            ByteBufCodecs.STRING_UTF8,
            LockoutVersionPayload::allowedMods,
            ByteBufCodecs.BOOL,
            LockoutVersionPayload::enforceMods,
            LockoutVersionPayload::new
    );

}
