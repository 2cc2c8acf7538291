// Stand-in for fabric-permissions-api's Permissions: with no permissions mod installed, a check falls back to
// the source's permission level.
package me.lucko.fabric.api.permissions.v0;

import net.minecraft.commands.CommandSourceStack;

public final class Permissions {
    public static boolean check(CommandSourceStack source, String permission, int defaultRequiredLevel) {
        return source.hasPermission(defaultRequiredLevel);
    }

    private Permissions() {}
}
