/*
 * Completes a space-separated list of names: getSuggestions passes the server's online player
 * names to suggestWords, which TeamSuggestionProvider also calls with scoreboard team names.
 */
package com.zenralia.lockout.util;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;

/** Online player names for a space-separated list: the word being typed is completed, listed names are left out. */
public class PlayerSuggestionProvider implements SuggestionProvider<CommandSourceStack> {
    @Override
    public CompletableFuture<Suggestions> getSuggestions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        return suggestWords(builder, Arrays.asList(context.getSource().getServer().getPlayerNames()));
    }

    static CompletableFuture<Suggestions> suggestWords(SuggestionsBuilder builder, Iterable<String> names) {
        String typed = builder.getRemaining();
        // Everything up to and including the last space counts as already listed; with no space,
        // lastIndexOf gives -1, so listed is empty and the whole input is the word being
        // completed.
        String listed = typed.substring(0, typed.lastIndexOf(' ') + 1);
        String last = typed.substring(listed.length()).toLowerCase();
        List<String> taken = Arrays.asList(listed.split(" "));
        for (String name : names) {
            // The prefix match ignores case, while the taken check compares names exactly; each
            // suggestion repeats the listed part so it replaces the whole argument, e.g. "Alice "
            // with Albert online gives "Alice Albert".
            if (name.toLowerCase().startsWith(last) && !taken.contains(name)) builder.suggest(listed + name);
        }
        return builder.buildFuture();
    }
}
