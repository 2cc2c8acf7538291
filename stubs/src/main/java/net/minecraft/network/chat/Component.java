// Stand-in for Minecraft's Component: chat text (its style is not shown here).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Component(String getString) {
    public static Component literal(String text) {
        return new Component(text);
    }

    public Component withStyle(ChatFormatting style) {
        return this;
    }

    @Override
    public String toString() {
        return getString;
    }
}
