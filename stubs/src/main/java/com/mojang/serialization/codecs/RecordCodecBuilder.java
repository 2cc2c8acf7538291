// Stand-in for DataFixerUpper's RecordCodecBuilder: a codec for a record, as a JSON object with one
// field per component.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function16;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function7;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void encodeInto(O value, JsonObject out) {
        codec.encode(getter.apply(value), out);
    }

    private static <O> Codec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        return new Codec<>() {
            public JsonElement encode(O value) {
                JsonObject o = new JsonObject();
                for (RecordCodecBuilder<O, ?> field : fields) field.encodeInto(value, o);
                return o;
            }

            public O decode(JsonElement json) {
                if (!(json instanceof JsonObject o)) throw new IllegalArgumentException("Not a JSON object: " + json);
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) values[i] = fields.get(i).codec.decode(o);
                return constructor.apply(values);
            }
        };
    }

    public static final class Instance<O> {
        private Instance() {
        }

        @SuppressWarnings("unchecked")
        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(
                RecordCodecBuilder<O, T1> f1,
                RecordCodecBuilder<O, T2> f2,
                RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4) {
            return (inst, ctor) -> build(List.of(f1, f2, f3, f4),
                    x -> ctor.apply((T1) x[0], (T2) x[1], (T3) x[2], (T4) x[3]));
        }

        @SuppressWarnings("unchecked")
        public <T1, T2, T3, T4, T5, T6, T7> P7<O, T1, T2, T3, T4, T5, T6, T7> group(
                RecordCodecBuilder<O, T1> f1,
                RecordCodecBuilder<O, T2> f2,
                RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4,
                RecordCodecBuilder<O, T5> f5,
                RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7) {
            return (inst, ctor) -> build(List.of(f1, f2, f3, f4, f5, f6, f7),
                    x -> ctor.apply((T1) x[0], (T2) x[1], (T3) x[2], (T4) x[3], (T5) x[4], (T6) x[5], (T7) x[6]));
        }

        @SuppressWarnings("unchecked")
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> P16<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> group(
                RecordCodecBuilder<O, T1> f1,
                RecordCodecBuilder<O, T2> f2,
                RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4,
                RecordCodecBuilder<O, T5> f5,
                RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7,
                RecordCodecBuilder<O, T8> f8,
                RecordCodecBuilder<O, T9> f9,
                RecordCodecBuilder<O, T10> f10,
                RecordCodecBuilder<O, T11> f11,
                RecordCodecBuilder<O, T12> f12,
                RecordCodecBuilder<O, T13> f13,
                RecordCodecBuilder<O, T14> f14,
                RecordCodecBuilder<O, T15> f15,
                RecordCodecBuilder<O, T16> f16) {
            return (inst, ctor) -> build(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14, f15, f16),
                    x -> ctor.apply((T1) x[0], (T2) x[1], (T3) x[2], (T4) x[3], (T5) x[4], (T6) x[5], (T7) x[6], (T8) x[7], (T9) x[8], (T10) x[9], (T11) x[10], (T12) x[11], (T13) x[12], (T14) x[13], (T15) x[14], (T16) x[15]));
        }
    }

    public interface P4<O, T1, T2, T3, T4> {
        Codec<O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> constructor);
    }

    public interface P7<O, T1, T2, T3, T4, T5, T6, T7> {
        Codec<O> apply(Instance<O> instance, Function7<T1, T2, T3, T4, T5, T6, T7, O> constructor);
    }

    public interface P16<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> {
        Codec<O> apply(Instance<O> instance, Function16<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16, O> constructor);
    }
}
