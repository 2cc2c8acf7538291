package com.zenralia.lockout.lockout;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Supplier;

/**
 * The goals by id, each with its difficulty (1 to 10) and, for goals that take data such as a colour, how to
 * pick that data for a generated board.
 */
public class GoalRegistry {
    public static final GoalRegistry INSTANCE = new GoalRegistry();

    private record Entry(BiFunction<String, String, Goal> factory, int difficulty, Supplier<String> data) {}

    private final Map<String, Entry> goals = new LinkedHashMap<>();

    public void register(String id, BiFunction<String, String, Goal> factory, int difficulty) {
        register(id, factory, difficulty, () -> "null");
    }

    public void register(String id, BiFunction<String, String, Goal> factory, int difficulty, Supplier<String> data) {
        goals.put(id, new Entry(factory, difficulty, data));
    }

    public Goal newGoal(String id, String data) {
        Entry entry = goals.get(id);
        if (entry == null) throw new IllegalArgumentException("Unknown goal: " + id);
        return entry.factory().apply(id, data);
    }

    /** A new goal of this id with data picked for a generated board. */
    public Goal newGoal(String id) {
        return newGoal(id, goals.get(id).data().get());
    }

    public boolean isRegistered(String id) {
        return goals.containsKey(id);
    }

    public Map<String, Integer> getDifficulties() {
        Map<String, Integer> difficulties = new LinkedHashMap<>();
        goals.forEach((id, entry) -> difficulties.put(id, entry.difficulty()));
        return difficulties;
    }
}
