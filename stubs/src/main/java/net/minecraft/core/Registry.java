// Stand-in for Minecraft's Registry: maps ids to objects and back.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public <V extends T> V register(String path, V value) {
        ResourceKey<T> entryKey = ResourceKey.create(key, Identifier.withDefaultNamespace(path));
        Holder.Reference<T> holder = new Holder.Reference<>(entryKey, value);
        byId.put(entryKey.identifier(), holder);
        byValue.put(value, holder);
        return value;
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    /**
     * An unregistered value gives null here; Minecraft wraps it as a direct holder.
     */
    public Holder.Reference<T> wrapAsHolder(T value) {
        return byValue.get(value);
    }

    /**
     * An unregistered value throws here; Minecraft's getKey returns null for it.
     */
    public Identifier getKey(T value) {
        return byValue.get(value).key().identifier();
    }

    public Stream<Holder.Reference<T>> listElements() {
        return byId.values().stream();
    }

    public Codec<T> byNameCodec() {
        return Codec.STRING.xmap(name -> get(Identifier.parse(name))
                .orElseThrow(() -> new IllegalArgumentException("Unknown registry key in " + key.identifier() + ": " + name))
                .value(), value -> getKey(value).toString());
    }
}
