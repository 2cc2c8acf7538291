/*
 * Serializable copy of a lockout game: board goals, teams, goal progress, game state, elapsed
 * ticks and the timeline. from reads a live Lockout and flattens object references into plain
 * values, such as a completing team into its position in the team list and the state enum into its
 * ordinal, so the result can be stored through codecs. Each nested record carries its own codec,
 * which the top-level codec composes.
 */
package com.zenralia.lockout.server;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.lockout.GoalProgressSnapshot;
import com.zenralia.lockout.lockout.MostGoalProgressSnapshot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;

public record LockoutSnapshot(
        List<GoalSnapshot> goals,
        List<TeamSnapshot> teams,
        GoalProgressSnapshot progress,
        MostGoalProgressSnapshot mostProgress,
        int state,
        long ticks,
        List<TimelineSnapshot> timelineEvents
) {
    /**
     * The names given to fieldOf are the stored keys; timelineEvents is stored under "timeline".
     * Every field here uses fieldOf, so each is required when decoding.
     */
    public static final Codec<LockoutSnapshot> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            GoalSnapshot.CODEC.listOf().fieldOf("goals").forGetter(LockoutSnapshot::goals),
            TeamSnapshot.CODEC.listOf().fieldOf("teams").forGetter(LockoutSnapshot::teams),
            GoalProgressSnapshot.CODEC.fieldOf("progress").forGetter(LockoutSnapshot::progress),
            MostGoalProgressSnapshot.CODEC.fieldOf("mostProgress").forGetter(LockoutSnapshot::mostProgress),
            Codec.INT.fieldOf("state").forGetter(LockoutSnapshot::state),
            Codec.LONG.fieldOf("ticks").forGetter(LockoutSnapshot::ticks),
            TimelineSnapshot.CODEC.listOf().fieldOf("timeline").forGetter(LockoutSnapshot::timelineEvents)
    ).apply(inst, LockoutSnapshot::new));

    public static LockoutSnapshot from(Lockout lockout) {
        // Empty board slots become a placeholder with id and data "null" and team index -1, which
        // keeps list positions aligned with the board. A completed goal stores its team's index in
        // getTeams(); for example, a goal finished by the second team stores 1. Uncompleted goals
        // store -1, and indexOf also yields -1 if the team is not in the list.
        List<GoalSnapshot> goals = lockout.getBoard().getGoals().stream()
                .map(g -> g == null ? new GoalSnapshot("null", "null", -1, Optional.empty()) : new GoalSnapshot(
                        g.getId(), g.getData(),
                        g.isCompleted() ? lockout.getTeams().indexOf(g.getCompletedTeam()) : -1,
                        Optional.ofNullable(g.getCompletedPlayer())
                )).toList();

        // Each team's player map is copied into a new HashMap, so later roster changes do not
        // alter the snapshot; the color is kept by its serialized name.
        List<TeamSnapshot> teams = lockout.getTeams().stream()
                .map(t -> new TeamSnapshot(new HashMap<>(t.getPlayerUUIDMap()), t.getColor().getSerializedName(), t.getPoints(), t.isForfeited()))
                .toList();

        List<TimelineSnapshot> timelineSnapshots = lockout.timelineEvents.stream()
                .map(t -> new TimelineSnapshot(t.timestamp, t.goalid, t.uuid, t.logLine))
                .toList();

        // State is kept as the enum ordinal, so the stored number depends on the order of that
        // enum's constants.
        return new LockoutSnapshot(
                goals, teams,
                lockout.goalProgress.getSnapshot(),
                lockout.goalProgress.getMostSnapshot(),
                lockout.getState().ordinal(),
                lockout.getTicks(),
                timelineSnapshots
        );
    }

    /**
     * completedByTeamIndex is -1 when the goal is not completed; an empty completedPlayer is
     * omitted from the encoded form.
     */
    public record GoalSnapshot(
            String id,
            String data,
            int completedByTeamIndex,
            Optional<UUID> completedPlayer
    ) {
        public static final Codec<GoalSnapshot> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.STRING.fieldOf("id").forGetter(GoalSnapshot::id),
                Codec.STRING.fieldOf("data").forGetter(GoalSnapshot::data),
                Codec.INT.fieldOf("completedByTeamIndex").forGetter(GoalSnapshot::completedByTeamIndex),
                UUIDUtil.STRING_CODEC.optionalFieldOf("completedPlayer").forGetter(GoalSnapshot::completedPlayer)
        ).apply(inst, GoalSnapshot::new));
    }

    public record TeamSnapshot(
            Map<UUID, String> uuidToName,
            String colorName,
            int points,
            boolean forfeited
    ) {
        /**
         * Player UUIDs are encoded as strings and used as map keys for player names; colorName is
         * stored under "color".
         */
        public static final Codec<TeamSnapshot> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.unboundedMap(UUIDUtil.STRING_CODEC, Codec.STRING).fieldOf("uuidToName").forGetter(TeamSnapshot::uuidToName),
                Codec.STRING.fieldOf("color").forGetter(TeamSnapshot::colorName),
                Codec.INT.fieldOf("points").forGetter(TeamSnapshot::points),
                Codec.BOOL.fieldOf("forfeited").forGetter(TeamSnapshot::forfeited)
        ).apply(inst, TeamSnapshot::new));
    }

    public record TimelineSnapshot(
            Integer timestamp,
            String goal,
            UUID uuid,
            String logLine
    ) {
        /**
         * timestamp holds the whole game second taken from LockoutTimelineEvent, and every field
         * is required when decoding.
         */
        public static final Codec<TimelineSnapshot> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.INT.fieldOf("timestamp").forGetter(TimelineSnapshot::timestamp),
                Codec.STRING.fieldOf("goal").forGetter(TimelineSnapshot::goal),
                UUIDUtil.STRING_CODEC.fieldOf("uuid").forGetter(TimelineSnapshot::uuid),
                Codec.STRING.fieldOf("logLine").forGetter(TimelineSnapshot::logLine)
        ).apply(inst, TimelineSnapshot::new));
    }
}
