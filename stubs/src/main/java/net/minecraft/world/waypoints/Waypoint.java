// Stand-in for Minecraft's Waypoint: a player's locator-bar icon and its colour.
package net.minecraft.world.waypoints;

import java.util.Optional;

public interface Waypoint {
    class Icon {
        public Optional<Integer> color = Optional.empty();
    }
}
