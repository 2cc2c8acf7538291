// Stand-in for brigadier's Suggestion.
package com.mojang.brigadier.suggestion;

public class Suggestion {
    /**
     * No range or tooltip, unlike brigadier.
     */
    private final String text;

    Suggestion(String text) { this.text = text; }

    public String getText() { return text; }
}
