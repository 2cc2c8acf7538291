/*
 * Offers scoreboard team names for a space-separated list argument, reusing the player-name
 * completion.
 */
package com.zenralia.lockout.util;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;

/** Scoreboard team names, completed like PlayerSuggestionProvider's player names. */
public class TeamSuggestionProvider implements SuggestionProvider<CommandSourceStack> {
    @Override
    public CompletableFuture<Suggestions> getSuggestions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        // Every scoreboard team name is a candidate; suggestWords drops those already listed and
        // those not starting with the word being typed.
        return PlayerSuggestionProvider.suggestWords(builder, context.getSource().getServer().getScoreboard().getTeamNames());
    }
}
