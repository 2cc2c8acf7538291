// Stand-in for Minecraft's BuiltInRegistries: items, entity types and potions by name.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<Potion> POTION = new Registry<>(Registries.POTION);

    static {
        // Loading the constant classes fills the registries before any lookup by name.
        bootstrap(Items.DIRT, EntityType.PLAYER, Potions.AWKWARD);
    }

    private static void bootstrap(Object... entries) {
    }

    private BuiltInRegistries() {}
}
