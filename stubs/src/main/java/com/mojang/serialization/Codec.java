// Stand-in for DataFixerUpper's Codec: a value to JSON (Gson) and back; bad input throws IllegalArgumentException.
package com.mojang.serialization;

import com.google.gson.*;
import com.mojang.datafixers.util.Either;

import java.util.*;
import java.util.function.*;

public interface Codec<A> {
    JsonElement encode(A value);

    A decode(JsonElement json);

    /**
     * For INT and LONG, a fraction or an out-of-range number such as 1.5 throws here, whereas
     * DataFixerUpper's JSON ops narrow it with intValue or longValue.
     */
    Codec<Integer> INT = primitive("an int", JsonPrimitive::isNumber, JsonPrimitive::new, p -> p.getAsBigDecimal().intValueExact());
    Codec<Long> LONG = primitive("a long", JsonPrimitive::isNumber, JsonPrimitive::new, p -> p.getAsBigDecimal().longValueExact());
    Codec<Double> DOUBLE = primitive("a number", JsonPrimitive::isNumber, JsonPrimitive::new, JsonPrimitive::getAsDouble);
    Codec<String> STRING = primitive("a string", JsonPrimitive::isString, JsonPrimitive::new, JsonPrimitive::getAsString);
    Codec<Boolean> BOOL = primitive("a boolean", JsonPrimitive::isBoolean, JsonPrimitive::new, JsonPrimitive::getAsBoolean);

    static Codec<Double> doubleRange(double min, double max) {
        UnaryOperator<Double> check = d -> {
            if (d >= min && d <= max) return d;
            throw new IllegalArgumentException("Value " + d + " outside of range [" + min + ":" + max + "]");
        };
        return DOUBLE.xmap(check, check);
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return of(e -> e.map(first::encode, second::encode), j -> {
            try {
                return Either.left(first.decode(j));
            } catch (IllegalArgumentException e) {
                return Either.right(in("Fits neither: " + e.getMessage() + " nor", () -> second.decode(j)));
            }
        });
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return of(map -> {
            JsonObject o = new JsonObject();
            map.forEach((k, v) -> o.add(keyCodec.encode(k).getAsString(), elementCodec.encode(v)));
            return o;
        }, j -> {
            if (!(j instanceof JsonObject o)) throw new IllegalArgumentException("Not a JSON object: " + j);
            Map<K, V> map = new LinkedHashMap<>();
            o.entrySet().forEach(e -> in(e.getKey(), () ->
                    map.put(keyCodec.decode(new JsonPrimitive(e.getKey())), elementCodec.decode(e.getValue()))));
            return map;
        });
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray a = new JsonArray();
            list.forEach(v -> a.add(encode(v)));
            return a;
        }, j -> {
            if (!(j instanceof JsonArray a)) throw new IllegalArgumentException("Not a JSON array: " + j);
            List<A> list = new ArrayList<>();
            for (JsonElement e : a) list.add(in("[" + list.size() + "]", () -> decode(e)));
            return list;
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> encode(from.apply(s)), j -> to.apply(decode(j)));
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>((v, o) -> o.add(name, encode(Objects.requireNonNull(v, name))), o -> {
            JsonElement j = o.get(name);
            if (j == null || j.isJsonNull()) throw new IllegalArgumentException("Missing field \"" + name + "\"");
            return in(name, () -> decode(j));
        });
    }

    // An empty value is left out, and a missing field reads as empty.
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>((v, o) -> v.ifPresent(x -> field.encoder().accept(x, o)),
                o -> o.has(name) && !o.get(name).isJsonNull() ? Optional.of(field.decoder().apply(o)) : Optional.empty());
    }

    private static <T> T in(String where, Supplier<T> s) {
        try {
            return s.get();
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(where + ": " + e.getMessage(), e);
        }
    }

    private static <A> Codec<A> primitive(String what, Predicate<JsonPrimitive> test, Function<A, JsonElement> enc, Function<JsonPrimitive, A> dec) {
        return of(enc, j -> {
            try {
                if (j instanceof JsonPrimitive p && test.test(p)) return dec.apply(p);
            } catch (ArithmeticException ignored) {
            }
            throw new IllegalArgumentException("Not " + what + ": " + j);
        });
    }

    private static <A> Codec<A> of(Function<A, JsonElement> enc, Function<JsonElement, A> dec) {
        return new Codec<>() {
            public JsonElement encode(A value) { return enc.apply(value); }

            public A decode(JsonElement json) { return dec.apply(json); }
        };
    }
}
