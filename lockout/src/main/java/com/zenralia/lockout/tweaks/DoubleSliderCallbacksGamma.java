/*
 * Slider rules for a double option limited to 0–5, scaled against the slider only while no world
 * is loaded.
 */
package com.zenralia.lockout.tweaks;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;

import org.jspecify.annotations.NonNull;

public enum DoubleSliderCallbacksGamma implements OptionInstance.SliderableValueSet<Double> {
	INSTANCE;

	public @NonNull Optional<Double> validateValue(Double value) {
		return value >= 0.0 && value <= 5.0 ? Optional.of(value) : Optional.empty();
	}

	public double toSliderValue(Double value) {
		// With no world loaded, 0–5 maps onto the slider's 0–1 range (2.5 becomes 0.5); inside a
		// world the value passes through unscaled.
		return Minecraft.getInstance().level == null ? value/5 : value;
	}

	public Double fromSliderValue(double value) {
		return Minecraft.getInstance().level == null ? (value*5) : value;
	}

	public @NonNull Codec<Double> codec() {
		// Reads either a number in 0–5 or a boolean (true is 1.0, false 0.0), and always writes
		// back a number.
		return Codec.either(Codec.doubleRange(0.0, 5.0), Codec.BOOL)
			.xmap(either -> either.map(d -> d, bl -> bl ? 1.0 : 0.0), Either::left);
	}
}
