/*
 * Records one timeline entry (a goal id, a player UUID and a log line) stamped with the current
 * game second.
 */
package com.zenralia.lockout.server;

import java.util.UUID;

public class LockoutTimelineEvent {
    /**
     * Ticks divided by 20 gives whole seconds, e.g. 1250 becomes 62; toIntExact throws past int
     * range.
     */
    int timestamp = Math.toIntExact(LockoutServer.lockout.getTicks() / 20);
    String goalid;
    UUID uuid;
    String logLine;

    public LockoutTimelineEvent(String goalid, UUID uuid, String logLine) {
        this.goalid = goalid;
        this.uuid = uuid;
        this.logLine = logLine;
    }
}
