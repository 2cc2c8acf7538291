package com.zenralia.lockout.lockout.interfaces;

import com.zenralia.lockout.LockoutTeam;

import java.util.UUID;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

/** A goal with progress to show: the team sees each of its players' progress. */
public interface HasTooltipInfo {
    String getTooltip(LockoutTeam team);

    static String progress(LockoutTeam team, ToIntFunction<UUID> count, int goal) {
        return team.getPlayerUUIDMap().entrySet().stream()
                .map(e -> e.getValue() + " " + count.applyAsInt(e.getKey()) + "/" + goal)
                .collect(Collectors.joining(", "));
    }
}
