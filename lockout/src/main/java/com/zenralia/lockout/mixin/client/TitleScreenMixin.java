/*
 * Adds a one-time update check after the title screen initializes. A background thread fetches the
 * latest release info as JSON and compares its version number with the running mod's. When the
 * remote build is newer, it opens an update screen on the client thread. The shared
 * hasShownUpdatePrompt flag keeps the check to once per session.
 */
package com.zenralia.lockout.mixin.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.LockoutInitializer;
import com.zenralia.lockout.Utility;
import com.zenralia.lockout.client.LockoutClient;
import com.zenralia.lockout.client.gui.UpdateModScreen;
import com.zenralia.lockout.util.Constants;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TitleScreen.class)
public class TitleScreenMixin {
    @Inject(method = "init", at = @At("TAIL"))
    private void init(CallbackInfo info) {
        // The title screen's init runs again on every return to it and on resize, so this flag
        // stops repeat requests.
        if (!LockoutClient.hasShownUpdatePrompt) {
            // The flag is set before the thread starts, so a fast second init can't start a second
            // check.
            LockoutClient.hasShownUpdatePrompt = true;

            // The HTTP call blocks, so it runs on its own named thread rather than on the render
            // thread.
            var versionUpdaterThread = new Thread(() -> {
                Lockout.log("Checking for updates...");

                var currentVersion = LockoutInitializer.MOD_VERSION.getFriendlyString();
                try {
                    var response = HttpClient.newHttpClient().send(
                            HttpRequest.newBuilder().GET()
                                    .uri(URI.create(Constants.UPDATE_URL + "wiki/downloads/lockout-fabric/latest"))
                                    .build(),
                            HttpResponse.BodyHandlers.ofString()
                    );

                    // Any other status is dropped without a log message or a prompt.
                    if (response.statusCode() == 200) {
                        JsonObject jsonResponse = JsonParser.parseString(response.body()).getAsJsonObject();
                        // Versions are compared as parsed integers, not strings, so both newer and
                        // older remote builds can be detected.
                        int currentVersionNumber = Utility.parseVersionNumber(currentVersion);
                        int remoteVersionNumber = Utility.parseVersionNumber(jsonResponse.get("version").getAsString());
                        var remoteVersion = jsonResponse.get("version").getAsString();

                        // Only prompt if the remote version is NEWER than the current version
                        if (remoteVersionNumber > currentVersionNumber) {
                            var mcVersion = jsonResponse.get("mc_version").getAsString();
                            // The game versions are compared as exact strings, and any mismatch
                            // counts as needing a change.
                            var requiresMCVerChange = !mcVersion.equals(LockoutInitializer.MC_VERSION.getFriendlyString());
                            if (requiresMCVerChange)
                                Lockout.log("The Minecraft version needs to be changed after installing this update: [" + LockoutInitializer.MC_VERSION.getFriendlyString() + " -> " + mcVersion + "]");

                            Lockout.log("Prompting update to " + remoteVersion);
                            // Screens must be changed on the client thread, so this is queued
                            // through execute. A null game version tells the screen that no game
                            // version change is needed.
                            Minecraft.getInstance().execute(() -> Minecraft.getInstance().gui.setScreen(new UpdateModScreen(remoteVersion, jsonResponse.get("url").getAsString(), requiresMCVerChange ? mcVersion : null)));
                        } else if (remoteVersionNumber < currentVersionNumber) {
                            Lockout.log("Development build detected. No updates found.");
                        } else {
                            Lockout.log("Lockout is up to date!");
                        }
                    }
                } catch (IOException | InterruptedException e) {
                    Lockout.error(e);
                }
            }, "Lockout Updater");

            versionUpdaterThread.start();
        }
    }
}
