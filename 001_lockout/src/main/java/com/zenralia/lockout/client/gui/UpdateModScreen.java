package com.zenralia.lockout.client.gui;

import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.LockoutInitializer;
import com.zenralia.lockout.Utility;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class UpdateModScreen extends Screen {
	private static final Component TITLE = Component.literal("Update Lockout");
	private String downloadURL = "https://updates.example/";
	private int downloadProgress;
	private boolean downloading = false;
	private boolean downloaded = false;

	private static final String oldVersion = LockoutInitializer.MOD_VERSION.getFriendlyString();
	private String newVersion = "";

	public UpdateModScreen(String newVersion, String filePath) {
		super(TITLE);
		this.newVersion = newVersion;
		this.downloadURL += filePath;
	}

	@Override
	protected void init() {
		int buttonWidth = 150;
		int buttonHeight = 20;
		Button updateButton = this.addRenderableWidget(
				Button.builder(Component.literal("Update & Restart"),
				button -> {
					this.downloadProgress = 0;
					this.downloading = true;
					CompletableFuture.runAsync(() -> {
						try {
							Utility.downloadUpdate(this.downloadURL, downloadProgress -> this.downloadProgress = downloadProgress);
							this.downloaded = true;
						} catch (Exception e) {
							Lockout.error(e);
						} finally {
							this.downloading = false;
						}
						Minecraft.getInstance().stop();
					});
				}).
				bounds(this.width / 2 + 5, this.height / 2 - buttonHeight / 2 + 30, buttonWidth, buttonHeight)
				.build());

		this.addRenderableWidget(
				Button.builder(Component.literal("Remind Me Later"),
						button -> this.onClose()).
						bounds(this.width / 2 - buttonWidth - 5, this.height / 2 - buttonHeight / 2 + 30, buttonWidth, buttonHeight)
						.build());
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		super.extractRenderState(graphics, mouseX, mouseY, delta);
		if (this.downloading) {
			graphics.centeredText(this.font, "Downloading Update... [" + this.downloadProgress + "%]", this.width / 2, 40 - 2 * this.font.lineHeight - 10, 0xffffffff);
			this.drawProgressBar(graphics, 100, 45, this.width - 200, 2, (float)this.downloadProgress / 100f);
		}else if (this.downloaded){
			graphics.centeredText(this.font, "Updated! Restarting...", this.width / 2, 40 - 2 * this.font.lineHeight - 10, 0xffffffff);
		}else{
			String message = "A new version of lockout is available!";
			graphics.centeredText(this.font, message, this.width / 2, 40 - 2 * this.font.lineHeight - 10, 0xffffffff);
			graphics.centeredText(this.font, oldVersion + " -> " + newVersion, this.width / 2, 40 - this.font.lineHeight - 10, 0xffffffff);
		}
	}

	private void drawProgressBar(GuiGraphicsExtractor graphics, int left, int top, int width, int height, float progressPercent) {
		graphics.fill(left, top, left + width, top + height, 0xff000000);
		graphics.fill(left, top, left + Math.round(progressPercent * width), top + height, 0xff00ff00);
	}
}
