/*
 * Dedicated-server entry point that hands startup to the shared LockoutServer initialization.
 */
package com.zenralia.lockout.server;

import net.fabricmc.api.DedicatedServerModInitializer;

public class LockoutDedicatedServer implements DedicatedServerModInitializer {
    @Override
    public void onInitializeServer() {
        LockoutServer.initializeServer();
    }
}
