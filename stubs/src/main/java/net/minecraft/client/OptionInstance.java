// Stand-in for Minecraft's OptionInstance: an option's value, kept within its value set.
package net.minecraft.client;

import com.mojang.serialization.Codec;

import java.util.Optional;

public final class OptionInstance<T> {
    private final String caption;
    private final ValueSet<T> values;
    private T value;

    public OptionInstance(String caption, ValueSet<T> values, T initialValue) {
        this.caption = caption;
        this.values = values;
        this.value = initialValue;
    }

    public ValueSet<T> values() {
        return values;
    }

    public T get() {
        return value;
    }

    /** A value outside the value set is ignored. */
    public void set(T value) {
        // Minecraft instead logs an error and falls back to the initial value, and runs the
        // option's update callback when the value changes.
        values.validateValue(value).ifPresent(v -> this.value = v);
    }

    @Override
    public String toString() {
        return caption + ": " + value;
    }

    public interface ValueSet<T> {
        Optional<T> validateValue(T value);

        Codec<T> codec();
    }

    public interface SliderableValueSet<T> extends ValueSet<T> {
        double toSliderValue(T value);

        T fromSliderValue(double value);
    }

    public enum UnitDouble implements SliderableValueSet<Double> {
        INSTANCE;

        public Optional<Double> validateValue(Double value) {
            return value >= 0.0 && value <= 1.0 ? Optional.of(value) : Optional.empty();
        }

        public double toSliderValue(Double value) {
            return value;
        }

        public Double fromSliderValue(double value) {
            return value;
        }

        public Codec<Double> codec() {
            return Codec.doubleRange(0.0, 1.0);
        }
    }
}
