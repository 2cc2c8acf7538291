// Stand-in for brigadier's Suggestions.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    /**
     * No range, unlike brigadier.
     */
    private final List<Suggestion> list;

    Suggestions(List<Suggestion> list) { this.list = list; }

    public List<Suggestion> getList() { return list; }
}
