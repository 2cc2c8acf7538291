/*
 * Plain data holder: a list of goals, each pairing an id string with a data string.
 */
package com.zenralia.lockout.json;

import java.util.List;

public class JSONBoard {
    public static class JSONGoal {
        public String id;
        public String data;
    }

    public List<JSONGoal> goals;
}
