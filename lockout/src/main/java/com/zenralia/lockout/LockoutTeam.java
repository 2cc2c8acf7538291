package com.zenralia.lockout;

import com.zenralia.lockout.lockout.Goal;
import com.zenralia.lockout.lockout.interfaces.HasTooltipInfo;
import com.zenralia.lockout.server.LockoutServer;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.TeamColor;

/**
 * A team of a game: its players (uuid to name), its colour, points and whether it resigned. Its name is its colour,
 * and toString gives the colour's constant name.
 */
public class LockoutTeam {
    private final Map<UUID, String> players;
    @Getter
    private final TeamColor color;
    @Getter
    private int points;
    @Getter @Setter
    private boolean forfeited;
    /** The team's id on the stats site. */
    public int remoteTeamId;

    public LockoutTeam(Map<UUID, String> players, TeamColor color) {
        this.players = players;
        this.color = color;
    }

    public Map<UUID, String> getPlayerUUIDMap() {
        return players;
    }

    public void addPoints(int points) {
        this.points += points;
    }

    public String getName() {
        String name = color.getSerializedName().replace('_', ' ');
        return "Team " + name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1);
    }

    public static TeamColor colorByName(String name) {
        return Arrays.stream(TeamColor.values()).filter(c -> c.getSerializedName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** The team's online players see the goal's progress on their action bar. */
    public <G extends Goal & HasTooltipInfo> void sendTooltipUpdate(G goal) {
        Component text = Component.literal(goal.getGoalName() + ": " + goal.getTooltip(this));
        for (UUID uuid : players.keySet()) {
            ServerPlayer player = LockoutServer.server.getPlayerList().getPlayer(uuid);
            if (player != null) player.sendSystemMessage(text, true);
        }
    }

    @Override
    public String toString() {
        return color.name();
    }
}
