// Stand-in for Minecraft's TeamColor: the colours a team can have, by serialized name, with their RGB values.
package net.minecraft.world.scores;

import java.util.Locale;

public enum TeamColor {
    RED(0xFF5555), BLUE(0x5555FF), GREEN(0x55FF55), YELLOW(0xFFFF55), AQUA(0x55FFFF), LIGHT_PURPLE(0xFF55FF),
    GOLD(0xFFAA00), WHITE(0xFFFFFF), GRAY(0xAAAAAA), DARK_RED(0xAA0000), DARK_BLUE(0x0000AA), DARK_GREEN(0x00AA00),
    DARK_AQUA(0x00AAAA), DARK_PURPLE(0xAA00AA), DARK_GRAY(0x555555), BLACK(0x000000);

    private final int rgb;

    TeamColor(int rgb) {
        this.rgb = rgb;
    }

    public int rgb() {
        return rgb;
    }

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
