/*
 * A client mixin into the Options constructor. It replaces the value set passed to a
 * three-argument OptionInstance constructor with DoubleSliderCallbacksGamma.INSTANCE.
 */
package com.zenralia.lockout.mixin.client;

import com.zenralia.lockout.tweaks.DoubleSliderCallbacksGamma;

import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/** Brightness from 0 to 5 instead of 0 to 1. */
@Mixin(Options.class)
public class OptionsMixin {
    /**
     * Index 1 is the ValueSet parameter. With no ordinal given, the injection applies to every
     * call of this exact constructor signature inside Options' constructor.
     */
    @ModifyArg(method = "<init>", index = 1, at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/OptionInstance;<init>(Ljava/lang/String;Lnet/minecraft/client/OptionInstance$ValueSet;Ljava/lang/Object;)V"))
    private OptionInstance.ValueSet<?> gammaValues(OptionInstance.ValueSet<?> values) {
        return DoubleSliderCallbacksGamma.INSTANCE;
    }
}
