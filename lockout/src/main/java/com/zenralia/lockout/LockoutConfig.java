/*
 * Holds the mod's settings in one shared instance that Gson fills from config/lockout.json. load
 * replaces the instance from the file when it exists and then saves, so a new install gets a file
 * of defaults. Fields absent from an older file keep the initial values of a fresh instance.
 */
package com.zenralia.lockout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The settings, kept as JSON in config/lockout.json; a missing file is written with the defaults. The fields are
 * read and set by LockoutCommands.ConfigOptionSchema.
 */
public class LockoutConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Holds the defaults until load, and stays in place if reading fails.
     */
    private static LockoutConfig instance = new LockoutConfig();

    public String apiURL = "";
    public String apiKey = "";
    public int boardSize = 4;
    public int boardDifficulty = 5;
    public int startTime = 10;
    public int maxTime = 60;
    public boolean hasTimeLimit = false;
    public boolean allowDraw = true;
    public boolean allowResign = true;
    public boolean allowVanillaPlayers = false;
    public boolean giveCompasses = true;
    public boolean enforceModList = false;
    public boolean enableHMAC = true;

    public static LockoutConfig getInstance() {
        return instance;
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("lockout.json");
    }

    public static void load() {
        try {
            // A read or parse failure is logged and keeps the previous instance.
            if (Files.exists(file())) instance = GSON.fromJson(Files.readString(file()), LockoutConfig.class);
        } catch (IOException | RuntimeException e) {
            Lockout.error(e);
        }
        // Runs even after a failed read, so the file is rewritten from the instance in memory.
        save();
    }

    public static void save() {
        try {
            // Creates the config folder on first run so the write does not fail.
            Files.createDirectories(file().getParent());
            Files.writeString(file(), GSON.toJson(instance));
        } catch (IOException e) {
            Lockout.error(e);
        }
    }
}
