// Stand-in for Minecraft's DataComponents: the item components the host's items carry.
package net.minecraft.core.component;

public final class DataComponents {
    public static final DataComponentType<Boolean> TOOL = new DataComponentType<>("tool");
    public static final DataComponentType<Boolean> EQUIPPABLE = new DataComponentType<>("equippable");

    private DataComponents() {}
}
