// Stand-in for Fabric Loader's DedicatedServerModInitializer: an entrypoint the loader calls.
package net.fabricmc.api;

public interface DedicatedServerModInitializer {
    void onInitializeServer();
}
