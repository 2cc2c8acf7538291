// Stand-in for Minecraft's SavedDataType: how one kind of saved data is made, written and read.
// dataFixType is unused here (the real game upgrades old data with it).
package net.minecraft.world.level.saveddata;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public record SavedDataType<T extends SavedData>(Identifier id, Supplier<T> constructor, Codec<T> codec, Object dataFixType) {}
