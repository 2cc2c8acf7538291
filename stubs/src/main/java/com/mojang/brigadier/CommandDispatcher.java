// Stand-in for brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import com.mojang.brigadier.tree.*;

import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    /**
     * Brigadier's root is a RootCommandNode; this stub uses a literal node with an empty name that
     * any source may use.
     */
    private final CommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public CommandNode<S> getRoot() { return root; }

    public ParseResults<S> parse(String input, S source) {
        return parse(new ParseResults<>(source, input, null, root, -1, null));
    }

    // Tries the children on the next word (a literal only on its own); the furthest read wins.
    private ParseResults<S> parse(ParseResults<S> p) {
        int at = p.end + 1;
        ParseResults<S> best = p;
        for (CommandNode<S> c : p.node.getChildren()) {
            if (c instanceof LiteralCommandNode && !c.getName().equals(p.input.substring(at).split(" ")[0]) || !c.canUse(p.source)) continue;
            StringReader r = new StringReader(p.input);
            r.setCursor(at);
            try {
                Object value = c.parse(r);
                int end = r.getCursor();
                if (!(p.input + " ").startsWith(" ", end))
                    throw new CommandSyntaxException("Expected whitespace", p.input, end);
                ParseResults<S> q = new ParseResults<>(p.source, p.input, p, c, end, value);
                if (end + 1 < p.input.length()) q = parse(q);
                if (q.end > best.end) best = q;
            } catch (CommandSyntaxException e) {
                p.error = e;
            }
        }
        return best;
    }

    public int execute(ParseResults<S> p) throws CommandSyntaxException {
        if (p.error != null) throw p.error;
        boolean rest = p.end < p.input.length();
        if (rest || p.node.getCommand() == null) throw new CommandSyntaxException(rest && p.prev != null
                ? "Incorrect argument for command" : "Unknown or incomplete command", p.input, rest ? p.end + 1 : p.end);
        return p.node.getCommand().run(p.getContext());
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> p) {
        if (p.end == p.input.length()) p = p.prev;
        SuggestionsBuilder builder = new SuggestionsBuilder(p.input, p.end + 1);
        try {
            for (CommandNode<S> c : p.node.getChildren()) if (c.canUse(p.source)) c.listSuggestions(p.getContext(), builder);
        } catch (CommandSyntaxException ignored) {
        }
        return builder.buildFuture();
    }
}
