/*
 * Runs the mod's one-time common setup. It records the mod and game versions first, registers
 * goals, loads the lockout and goal-pool configs, registers network payloads and commands, and
 * finally logs whether the build is trusted. The two static version fields are read elsewhere, for
 * example by the title-screen update check, so they are only filled once this method has run.
 */
package com.zenralia.lockout;

import com.zenralia.lockout.generator.GoalPoolConfig;
import com.zenralia.lockout.lockout.DefaultGoalRegister;
import com.zenralia.lockout.network.Networking;
import com.zenralia.lockout.security.TrustSecret;

import java.util.Optional;
import java.util.function.Predicate;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.permissions.LevelBasedPermissionSet;

public class LockoutInitializer implements ModInitializer {

    /**
     * Used as a command requirement. It fails whenever the source has no server; otherwise it
     * passes if the permission check succeeds, with gamemaster level as the fallback, or if the
     * server is singleplayer.
     */
    static final Predicate<CommandSourceStack> PERMISSIONS = (ssc) -> ssc.getServer() != null &&
            (
                    Permissions.check(
                            ssc, "lockout-fabric.ignored.placeholder", LevelBasedPermissionSet.GAMEMASTER.level()
                    ) || ssc.getServer().isSingleplayer()
            );

    /**
     * Assigned in onInitialize and null until then.
     */
    public static Version MOD_VERSION;
    public static Version MC_VERSION;

    public static final String MOD_ID = "lockout";

    @Override
    public void onInitialize() {
        // Get mod information
        MOD_VERSION = FabricLoader.getInstance().getModContainer("lockout").get().getMetadata().getVersion();
        Optional<ModContainer> minecraft = FabricLoader.getInstance().getModContainer("minecraft");
        // Fails fast here rather than leaving MC_VERSION null for later readers.
        if (minecraft.isEmpty()) throw new IllegalStateException("Could not find minecraft mod container.");
        MC_VERSION = minecraft.get().getMetadata().getVersion();

        // Registry
        DefaultGoalRegister.registerGoals();

        // Load Configs
        LockoutConfig.load();
        // Configs load after goal registration, so any goal ids they refer to are already
        // registered.
        GoalPoolConfig.load();

        // Network payloads
        Networking.registerPayloads();

        // Commands
        LockoutCommands.registerCommands();

        // Trusted build check
        Lockout.log(
                TrustSecret.isTrustedBuild() ? "[Lockout] You are running a trusted build." : "[Lockout] Custom build detected. You may experience unexpected issues."
        );
    }
}
