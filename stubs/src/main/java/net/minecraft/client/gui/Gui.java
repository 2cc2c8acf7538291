// Stand-in for the client's screen holder: outside a world, no screen means the title screen. As in the game,
// screens change on the client thread only.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

public class Gui {
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        if (!minecraft.isSameThread()) throw new IllegalStateException("Screen changed off the client thread");
        synchronized (minecraft) {
            if (screen == null && minecraft.level == null) screen = new TitleScreen();
            this.screen = screen;
            if (screen != null) screen.init(minecraft, 427, 240);
            minecraft.showScreen();
        }
    }
}
