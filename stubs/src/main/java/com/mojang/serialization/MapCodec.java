// Stand-in for DataFixerUpper's MapCodec: writes a value into fields of a JSON object and reads it back.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class MapCodec<A> {
    private final BiConsumer<A, JsonObject> encoder;
    private final Function<JsonObject, A> decoder;

    MapCodec(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public void encode(A value, JsonObject out) {
        encoder.accept(value, out);
    }

    /** Throws IllegalArgumentException when the fields do not fit. */
    public A decode(JsonObject in) {
        return decoder.apply(in);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new MapCodec<>((s, o) -> encode(from.apply(s), o), o -> to.apply(decode(o)));
    }

    public Codec<A> codec() {
        return new Codec<>() {
            public JsonElement encode(A value) {
                JsonObject o = new JsonObject();
                MapCodec.this.encode(value, o);
                return o;
            }

            public A decode(JsonElement json) {
                if (!(json instanceof JsonObject o)) throw new IllegalArgumentException("Not a JSON object: " + json);
                return MapCodec.this.decode(o);
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
