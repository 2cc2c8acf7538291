// Stand-in for Minecraft's NameAndId: a player's profile.
package net.minecraft.server.players;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public record NameAndId(UUID id, String name) {
    /** An offline-mode profile: the UUID follows from the name, as on a server without sign-in. */
    public static NameAndId offline(String name) {
        return new NameAndId(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }
}
