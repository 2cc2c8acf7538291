// Stand-in for DataFixerUpper's Codec: turns a value into JSON (Gson) and back.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public interface Codec<A> {
    JsonElement encode(A value);

    /** Throws IllegalArgumentException when the JSON does not fit. */
    A decode(JsonElement json);

    Codec<Integer> INT = primitive("an int", JsonPrimitive::isNumber, JsonPrimitive::new, p -> p.getAsBigDecimal().intValueExact());
    Codec<Long> LONG = primitive("a long", JsonPrimitive::isNumber, JsonPrimitive::new, p -> p.getAsBigDecimal().longValueExact());
    Codec<Double> DOUBLE = primitive("a number", JsonPrimitive::isNumber, JsonPrimitive::new, JsonPrimitive::getAsDouble);
    Codec<String> STRING = primitive("a string", JsonPrimitive::isString, JsonPrimitive::new, JsonPrimitive::getAsString);
    Codec<Boolean> BOOL = primitive("a boolean", JsonPrimitive::isBoolean, JsonPrimitive::new, JsonPrimitive::getAsBoolean);

    static Codec<Double> doubleRange(double min, double max) {
        Function<Double, Double> check = d -> {
            if (d >= min && d <= max) return d;
            throw new IllegalArgumentException("Value " + d + " outside of range [" + min + ":" + max + "]");
        };
        return DOUBLE.xmap(check, check);
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return of(e -> e.map(first::encode, second::encode), j -> {
            try {
                return Either.left(first.decode(j));
            } catch (IllegalArgumentException e1) {
                try {
                    return Either.right(second.decode(j));
                } catch (IllegalArgumentException e2) {
                    throw new IllegalArgumentException("Fits neither: " + e1.getMessage() + "; " + e2.getMessage());
                }
            }
        });
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return of(map -> {
            JsonObject o = new JsonObject();
            map.forEach((k, v) -> {
                JsonElement key = keyCodec.encode(k);
                if (!(key instanceof JsonPrimitive p && p.isString()))
                    throw new IllegalArgumentException("Map key is not a string: " + key);
                o.add(key.getAsString(), in(key.getAsString(), () -> elementCodec.encode(v)));
            });
            return o;
        }, j -> {
            if (!(j instanceof JsonObject o)) throw new IllegalArgumentException("Not a JSON object: " + j);
            Map<K, V> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : o.entrySet())
                map.put(in(e.getKey(), () -> keyCodec.decode(new JsonPrimitive(e.getKey()))),
                        in(e.getKey(), () -> elementCodec.decode(e.getValue())));
            return Collections.unmodifiableMap(map);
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
            for (int i = 0; i < a.size(); i++) {
                JsonElement e = a.get(i);
                list.add(in("[" + i + "]", () -> decode(e)));
            }
            return Collections.unmodifiableList(list);
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> encode(from.apply(s)), j -> to.apply(decode(j)));
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>((v, o) -> {
            if (v == null) throw new IllegalArgumentException(name + ": no value");
            o.add(name, in(name, () -> encode(v)));
        }, o -> {
            JsonElement j = o.get(name);
            if (j == null || j.isJsonNull()) throw new IllegalArgumentException("Missing field \"" + name + "\"");
            return in(name, () -> decode(j));
        });
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>((v, o) -> v.ifPresent(x -> field.encode(x, o)),
                o -> o.has(name) && !o.get(name).isJsonNull() ? Optional.of(field.decode(o)) : Optional.empty());
    }

    private static <T> T in(String where, Supplier<T> s) {
        try {
            return s.get();
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(where + ": " + e.getMessage(), e);
        }
    }

    private static <A> Codec<A> primitive(String what, Predicate<JsonPrimitive> test,
                                          Function<A, JsonElement> enc, Function<JsonPrimitive, A> dec) {
        return of(enc, j -> {
            if (j instanceof JsonPrimitive p && test.test(p)) {
                try {
                    return dec.apply(p);
                } catch (ArithmeticException e) {
                    // out of range for the type; reported below
                }
            }
            throw new IllegalArgumentException("Not " + what + ": " + j);
        });
    }

    private static <A> Codec<A> of(Function<A, JsonElement> enc, Function<JsonElement, A> dec) {
        return new Codec<>() {
            public JsonElement encode(A value) {
                if (value == null) throw new IllegalArgumentException("Cannot encode null");
                return enc.apply(value);
            }

            public A decode(JsonElement json) {
                return dec.apply(json);
            }
        };
    }
}
