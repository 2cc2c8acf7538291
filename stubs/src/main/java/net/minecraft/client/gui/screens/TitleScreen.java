// Stand-in for Minecraft's TitleScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Minecraft"));
    }

    @Override
    protected void init() {
        // Only this button, unlike Minecraft's full title menu.
        addRenderableWidget(Button.builder(Component.literal("Quit Game"), button -> minecraft.stop())
                .bounds(width / 2 - 100, height / 4 + 96, 200, 20)
                .build());
    }
}
