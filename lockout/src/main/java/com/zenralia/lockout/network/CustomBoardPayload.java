/*
 * Sends a square board of string pairs, or an empty value, as a custom packet payload. The codec
 * writes the board's side length and then each pair's two strings. The reader uses that length to
 * rebuild the list.
 */
package com.zenralia.lockout.network;

import com.zenralia.lockout.util.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import oshi.util.tuples.Pair;

public record CustomBoardPayload(Optional<List<Pair<String, String>>> boardOrClear) implements CustomPacketPayload {
    public static final Type<CustomBoardPayload> ID = new Type<>(Constants.CUSTOM_BOARD_PACKET);
    @SuppressWarnings("unchecked")
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }

    public static final StreamCodec<RegistryFriendlyByteBuf, CustomBoardPayload> CODEC = StreamCodec.composite(
            StreamCodec.ofMember((boardOrClear, buf) -> {
                // The side length is sent instead of the pair count, so 25 pairs write 5. An empty
                // Optional writes 0, and so does a present but empty list.
                buf.writeInt(boardOrClear.map(pairs -> (int)Math.sqrt(pairs.size())).orElse(0));
                if (boardOrClear.isEmpty()) return;

                List<Pair<String, String>> board = boardOrClear.get();
                for (Pair<String, String> goal : board) {
                    buf.writeUtf(goal.getA());
                    buf.writeUtf(goal.getB());
                }
            },
            buf -> {
                int size = buf.readInt();
                // A side of 0 means no pairs follow, so a present empty list arrives here as an
                // empty Optional.
                if (size == 0) return Optional.empty();

                List<Pair<String, String>> goals = new ArrayList<>();
                // Reads side squared pairs, so a side of 5 reads 25, with the first string of each
                // pair as A, matching the write order.
                for (int i = 0; i < size * size; i++) {
                    String goalId = buf.readUtf();
                    goals.add(new Pair<>(goalId, buf.readUtf()));
                }
                return Optional.of(goals);
            }),
            CustomBoardPayload::boardOrClear,
            CustomBoardPayload::new
    );
}
