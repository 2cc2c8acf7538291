/*
 * Keeps each player's value for one contest goal together with the player who currently leads it
 * and the leading count. recalculate turns each value into a count through the caller's extractor,
 * picks the highest among players who are online and in the lockout, and tells the Lockout to
 * award, move or clear the goal. It reads the static LockoutServer.server, so it needs a running
 * server.
 */
package com.zenralia.lockout.lockout;

import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.server.LockoutServer;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.BiFunction;

import lombok.Getter;

public class MostGoalTracker<V> {
    private final Map<UUID, V> playerData = new HashMap<>();
    @Getter
    private UUID leadingPlayer = null;
    @Getter
    private int leadingCount = 0;

    public Map<UUID, V> getData() {
        return this.playerData;
    }

    public void setLeading(UUID player, int count) {
        this.leadingPlayer = player;
        this.leadingCount = count;
    }

    public void clearLeading() {
        this.leadingPlayer = null;
        this.leadingCount = 0;
    }

    public void recalculate(Goal goal, Lockout lockout, BiFunction<Map<UUID, V>, UUID, Integer> countExtractor) {
        UUID newLeader = null;
        int highestCount = 0;
        UUID previousLeader = leadingPlayer;

        for (UUID uuid : playerData.keySet()) {
            if (LockoutServer.server.getPlayerList().getPlayer(uuid) == null) continue;
            if (!lockout.isLockoutPlayer(uuid)) continue;

            // With {A:3, B:3} and B leading, B keeps the goal in either iteration order; with no
            // prior leader, whichever player the HashMap yields first wins.
            int count = countExtractor.apply(playerData, uuid);
            // A tie keeps the goal with the player who already leads.
            if (count > highestCount || (count == highestCount && uuid.equals(previousLeader))) {
                highestCount = count;
                newLeader = uuid;
            }
        }

        // Reached when no eligible player counts above zero, including when none is online; a
        // negative count never leads because highestCount starts at 0.
        if (highestCount == 0) {
            if (previousLeader != null) {
                lockout.clearGoalCompletion(goal, true);
            }
            clearLeading();
            return;
        }

        leadingCount = highestCount;
        // Lockout is told only when the leader changes, while the count and tooltips refresh on
        // every call that finds a leader.
        if (!Objects.equals(newLeader, previousLeader)) {
            leadingPlayer = newLeader;
            lockout.updateGoalCompletion(goal, newLeader);
        }

        lockout.updateTooltips(goal);
    }
}
