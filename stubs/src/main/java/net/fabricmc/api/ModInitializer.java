// Stand-in for Fabric Loader's ModInitializer: an entrypoint the loader calls.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
