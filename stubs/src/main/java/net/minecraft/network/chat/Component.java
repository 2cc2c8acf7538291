// Stand-in for Minecraft's Component: chat text with a style (here only a colour, kept but not shown).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Component {
    private final String text;
    private final ChatFormatting style;

    private Component(String text, ChatFormatting style) {
        this.text = text;
        this.style = style;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public Component withStyle(ChatFormatting style) {
        return new Component(text, style);
    }

    public ChatFormatting getStyle() {
        return style;
    }

    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
