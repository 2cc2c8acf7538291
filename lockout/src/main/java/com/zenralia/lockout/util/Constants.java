/*
 * Network packet ids, each built from the mod id and a path, and the update site address, kept as
 * static constants so sending and receiving code name the same channel.
 */
package com.zenralia.lockout.util;

import com.zenralia.lockout.LockoutInitializer;

import net.minecraft.resources.Identifier;

public class Constants {
    /**
     * Identifiers compare by namespace and path, so both sides must build the same pair for a
     * packet to be matched.
     */
    public static final Identifier LOCKOUT_VERSION_PACKET = Identifier.fromNamespaceAndPath(LockoutInitializer.MOD_ID, "version");
    public static final Identifier END_LOCKOUT_PACKET = Identifier.fromNamespaceAndPath(LockoutInitializer.MOD_ID, "end_lockout");
    public static final Identifier CUSTOM_BOARD_PACKET = Identifier.fromNamespaceAndPath(LockoutInitializer.MOD_ID, "custom_board");
    public static final Identifier LOCKOUT_DISCONNECT_PACKET = Identifier.fromNamespaceAndPath(LockoutInitializer.MOD_ID, "disconnect");

    /** The update site; the system property lockout.updateURL points the client at another one. */
    public static final String UPDATE_URL = System.getProperty("lockout.updateURL", "https://lockout.example/");
}
