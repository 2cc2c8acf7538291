// Stand-in for Minecraft's Screen: a title, buttons and what the subclass draws; click(label) presses a button.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    /**
     * Each screen makes its own Font here, while Minecraft's screen takes the client's shared font
     * in init.
     */
    protected final Font font = new Font();
    public int width;
    public int height;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        buttons.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends Button> T addRenderableWidget(T button) {
        buttons.add(button);
        return button;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (Button button : buttons) button.extractRenderState(graphics, font);
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    /** Presses the button with this label; false when there is none. */
    public boolean click(String label) {
        for (Button button : List.copyOf(buttons)) {
            if (button.getMessage().getString().equals(label)) {
                button.onPress();
                return true;
            }
        }
        return false;
    }
}
