// Stand-in for DataFixerUpper's MapCodec: a value as fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.*;

public record MapCodec<A>(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return new MapCodec<>((s, o) -> encoder.accept(from.apply(s), o), o -> to.apply(decoder.apply(o)));
    }

    public Codec<A> codec() {
        return new Codec<>() {
            public JsonElement encode(A value) {
                JsonObject o = new JsonObject();
                encoder.accept(value, o);
                return o;
            }

            public A decode(JsonElement json) {
                // A non-object throws here, whereas DataFixerUpper reports a decode failure as an
                // error DataResult.
                if (!(json instanceof JsonObject o)) throw new IllegalArgumentException("Not a JSON object: " + json);
                return decoder.apply(o);
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(getter, this); }
}
