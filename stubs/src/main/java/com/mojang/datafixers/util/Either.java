// Stand-in for DataFixerUpper's Either: a value of one of two types.
package com.mojang.datafixers.util;

import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class Either<L, R> {
    private final Object value;
    private final boolean isLeft;

    private Either(Object value, boolean isLeft) { this.value = value; this.isLeft = isLeft; }

    public static <L, R> Either<L, R> left(L value) { return new Either<>(value, true); }

    public static <L, R> Either<L, R> right(R value) { return new Either<>(value, false); }

    /**
     * Only map here; the real Either also has mapLeft, ifLeft and more.
     */
    public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) {
        return isLeft ? l.apply((L) value) : r.apply((R) value);
    }
}
