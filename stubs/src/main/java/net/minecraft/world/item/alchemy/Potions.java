// Stand-in for Minecraft's Potions: the potions the host can brew, registered by name.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Potions {
    public static final Holder<Potion> AWKWARD = register("awkward");
    public static final Holder<Potion> SWIFTNESS = register("swiftness");
    public static final Holder<Potion> LONG_SWIFTNESS = register("long_swiftness");
    public static final Holder<Potion> STRONG_SWIFTNESS = register("strong_swiftness");
    public static final Holder<Potion> HEALING = register("healing");

    private static Holder<Potion> register(String name) {
        return BuiltInRegistries.POTION.wrapAsHolder(BuiltInRegistries.POTION.register(name, new Potion()));
    }

    private Potions() {}
}
