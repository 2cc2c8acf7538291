// Stand-in for brigadier's SuggestionsBuilder.
package com.mojang.brigadier.suggestion;

import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    /**
     * Texts that differ only in case collapse to the first one added, whereas brigadier keeps
     * both.
     */
    private final TreeSet<String> texts = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    public SuggestionsBuilder(String input, int start) { remaining = input.substring(start); }

    public String getRemaining() { return remaining; }

    public SuggestionsBuilder suggest(String text) { if (!text.equals(remaining)) texts.add(text); return this; }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(texts.stream().map(Suggestion::new).toList()));
    }
}
