// Stand-in for DataFixerUpper's RecordCodecBuilder: a record as a JSON object, one field per component.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.*;
import com.mojang.serialization.*;

import java.util.function.*;

@SuppressWarnings("unchecked")
public record RecordCodecBuilder<O, F>(Function<O, F> getter, MapCodec<F> field) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

    private void encode(O value, JsonObject o) { field.encoder().accept(getter.apply(value), o); }

    @SafeVarargs
    private static <O> Codec<O> build(Function<Object[], O> constructor, RecordCodecBuilder<O, ?>... fields) {
        return new MapCodec<O>((v, o) -> {
            for (RecordCodecBuilder<O, ?> f : fields) f.encode(v, o);
        }, o -> {
            Object[] values = new Object[fields.length];
            for (int i = 0; i < values.length; i++) values[i] = fields[i].field.decoder().apply(o);
            return constructor.apply(values);
        }).codec();
    }

    /**
     * Only groups of four, seven and sixteen fields exist here, whereas DataFixerUpper has an
     * overload for every count from one to sixteen.
     */
    public static final class Instance<O> {
        public <A, B, C, D> BiFunction<Instance<O>, Function4<A, B, C, D, O>, Codec<O>> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return (i, f) -> build(x -> f.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3]), a, b, c, d);
        }

        public <A, B, C, D, E, F, G> BiFunction<Instance<O>, Function7<A, B, C, D, E, F, G, O>, Codec<O>> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g) {
            return (i, k) -> build(x -> k.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4], (F) x[5], (G) x[6]), a, b, c, d, e, f, g);
        }

        public <A, B, C, D, E, F, G, H, I, J, K, L, M, N, P, Q> BiFunction<Instance<O>,
                Function16<A, B, C, D, E, F, G, H, I, J, K, L, M, N, P, Q, O>, Codec<O>> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h,
                RecordCodecBuilder<O, I> i, RecordCodecBuilder<O, J> j, RecordCodecBuilder<O, K> k, RecordCodecBuilder<O, L> l,
                RecordCodecBuilder<O, M> m, RecordCodecBuilder<O, N> n, RecordCodecBuilder<O, P> p, RecordCodecBuilder<O, Q> q) {
            return (z, y) -> build(x -> y.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3], (E) x[4], (F) x[5], (G) x[6], (H) x[7],
                    (I) x[8], (J) x[9], (K) x[10], (L) x[11], (M) x[12], (N) x[13], (P) x[14], (Q) x[15]), a, b, c, d, e, f, g, h, i, j, k, l, m, n, p, q);
        }
    }
}
