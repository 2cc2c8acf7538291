/*
 * Offers to replace the mod with a newer build. Update & Restart runs Utility.downloadUpdate on a
 * background task, which reports progress into downloadProgress and stops the game only after a
 * download completes. Remind Me Later just closes the screen. The render pass picks its text from
 * the downloading and downloaded flags, which that task sets.
 */
package com.zenralia.lockout.client.gui;

import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.LockoutInitializer;
import com.zenralia.lockout.Utility;
import com.zenralia.lockout.util.Constants;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class UpdateModScreen extends Screen {
    private static final Component TITLE = Component.literal("Update Lockout");

    /**
     * The base update address; the constructor appends filePath to it.
     */
    private String downloadURL = Constants.UPDATE_URL;
    private int downloadProgress;
    private boolean downloading = false;
    private boolean downloaded = false;

    private static final String oldVersion = LockoutInitializer.MOD_VERSION.getFriendlyString();
    private String newVersion = "";
    /**
     * Null means no Minecraft version change is needed; otherwise a red warning names the change.
     */
    private final String newMCVersion;

    public UpdateModScreen(String newVersion, String filePath, String newMCVersion) {
        super(TITLE);
        this.newVersion = newVersion;
        this.downloadURL += filePath;
        this.newMCVersion = newMCVersion;
    }

    @Override
    protected void init() {
        int buttonWidth = 150, buttonHeight = 20;

        addRenderableWidget(Button.builder(
                        Component.literal("Update & Restart"), button -> {
                    // Progress is reset before the task starts, so a retry begins at 0.
                    this.downloadProgress = 0;
                    this.downloading = true;
                    // Runs off the render thread so the screen keeps drawing while the file
                    // downloads.
                    CompletableFuture.runAsync(() -> {
                        try {
                            Utility.downloadUpdate(this.downloadURL, (progress) -> this.downloadProgress = progress);
                            // Set only when downloadUpdate returns without throwing.
                            downloaded = true;
                        } catch (Exception e) {
                            Lockout.error(e);
                        } finally {
                            // Cleared on success and on failure, so the screen shows either
                            // "Updated!" or the prompt again.
                            downloading = false;
                        }

                        // A failed download leaves the game running and the prompt open to retry
                        if (downloaded) Minecraft.getInstance().stop();
                    });
                })
                .bounds(width / 2 + 5, height / 2 - buttonHeight / 2 + 30, buttonWidth, buttonHeight)
                .build());

        // Closes the screen without downloading anything.
        addRenderableWidget(Button.builder(
                Component.literal("Remind Me Later"), button -> onClose())
                .bounds(width / 2 - buttonWidth - 5, height / 2 - buttonHeight / 2 + 30, buttonWidth, buttonHeight)
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);

        // Downloading takes precedence, then downloaded, then the prompt.
        if (this.downloading) {
            // The y position is 40 - 2 × lineHeight - 10; with a 9-pixel line height, that is 12.
            graphics.centeredText(this.font, "Downloading Update... [" + this.downloadProgress + "%]", width / 2, 40 - 2 * this.font.lineHeight - 10, 0xFFFFFFFF);
            // Progress becomes a fraction from 0 to 1 for a bar that leaves 100 pixels on each
            // side.
            drawProgressBar(graphics, 100, 45, width - 200, 2, this.downloadProgress / 100f);
        } else if (this.downloaded) {
            graphics.centeredText(this.font, "Updated! Restarting...", width / 2, 40 - 2 * this.font.lineHeight - 10, 0xFFFFFFFF);
        } else {
            graphics.centeredText(this.font, "A new version of lockout is available!", width / 2, 40 - 2 * this.font.lineHeight - 10, 0xFFFFFFFF);
            graphics.centeredText(this.font, oldVersion + " -> " + newVersion, width / 2, 40 - this.font.lineHeight - 10, 0xFFFFFFFF);

            if (this.newMCVersion != null) graphics.centeredText(this.font, "This update requires a manual Minecraft version change. [" + LockoutInitializer.MC_VERSION.getFriendlyString() + " -> " + newMCVersion + "]", width / 2, 80 - 2 * this.font.lineHeight - 10, 0xFFFF0000);
        }
    }

    private void drawProgressBar(GuiGraphicsExtractor graphics, int x, int y, int width, int height, float progress) {
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        // A progress of 0.5 on a 300-pixel bar fills 150 pixels green over the black track.
        graphics.fill(x, y, x + Math.round(progress * width), y + height, 0xFF00FF00);
    }
}
