// Stand-in for Minecraft's Items: the items the host knows, registered by name.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Items {
    public static final Item DIRT = register("dirt", 0);
    public static final Item COMPASS = register("compass", 0);
    public static final Item POTION = register("potion", 0);
    /**
     * The real items carry more components than the one given here, such as their stack size.
     */
    public static final Item WOODEN_PICKAXE = register("wooden_pickaxe", 59, DataComponents.TOOL);
    public static final Item IRON_SWORD = register("iron_sword", 250, DataComponents.TOOL);
    public static final Item IRON_HELMET = register("iron_helmet", 165, DataComponents.EQUIPPABLE);
    public static final Item ACACIA_HANGING_SIGN = register("acacia_hanging_sign", 0);
    public static final Item BAMBOO_HANGING_SIGN = register("bamboo_hanging_sign", 0);
    public static final Item BIRCH_HANGING_SIGN = register("birch_hanging_sign", 0);
    public static final Item CRIMSON_HANGING_SIGN = register("crimson_hanging_sign", 0);
    public static final Item CHERRY_HANGING_SIGN = register("cherry_hanging_sign", 0);
    public static final Item DARK_OAK_HANGING_SIGN = register("dark_oak_hanging_sign", 0);
    public static final Item JUNGLE_HANGING_SIGN = register("jungle_hanging_sign", 0);
    public static final Item MANGROVE_HANGING_SIGN = register("mangrove_hanging_sign", 0);
    public static final Item OAK_HANGING_SIGN = register("oak_hanging_sign", 0);
    public static final Item PALE_OAK_HANGING_SIGN = register("pale_oak_hanging_sign", 0);
    public static final Item SPRUCE_HANGING_SIGN = register("spruce_hanging_sign", 0);
    public static final Item WARPED_HANGING_SIGN = register("warped_hanging_sign", 0);
    /**
     * Minecraft has no poplar wood, so the real Items has no such item.
     */
    public static final Item POPLAR_HANGING_SIGN = register("poplar_hanging_sign", 0);

    private static Item register(String name, int maxDamage, DataComponentType<?>... components) {
        return BuiltInRegistries.ITEM.register(name, new Item(maxDamage, components));
    }

    private Items() {}
}
