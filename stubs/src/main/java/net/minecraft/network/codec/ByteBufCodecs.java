// Stand-in for Minecraft's ByteBufCodecs: stream codecs of plain values.
package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Typed over FriendlyByteBuf here; Minecraft's plain-value codecs take any netty ByteBuf.
 */
public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = StreamCodec.ofMember((v, b) -> b.writeUtf(v), FriendlyByteBuf::readUtf);
    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = StreamCodec.ofMember((v, b) -> b.writeBoolean(v), FriendlyByteBuf::readBoolean);
    public static final StreamCodec<FriendlyByteBuf, Integer> INT = StreamCodec.ofMember((v, b) -> b.writeInt(v), FriendlyByteBuf::readInt);
    public static final StreamCodec<FriendlyByteBuf, Long> LONG = StreamCodec.ofMember((v, b) -> b.writeLong(v), FriendlyByteBuf::readLong);

    private ByteBufCodecs() {}
}
