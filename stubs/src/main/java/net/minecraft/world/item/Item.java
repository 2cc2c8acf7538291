// Stand-in for Minecraft's Item: a kind of item with its components and durability.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;

public class Item {
    private final int maxDamage;
    private final Set<DataComponentType<?>> components;

    public Item(int maxDamage, DataComponentType<?>... components) {
        this.maxDamage = maxDamage;
        this.components = Set.of(components);
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public boolean has(DataComponentType<?> component) {
        return components.contains(component);
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ITEM.getKey(this).toString();
    }
}
