// Stand-in for brigadier's ParseResults.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.*;

public class ParseResults<S> {
    S source;
    String input;
    ParseResults<S> prev;
    CommandNode<S> node;
    int end;
    Object value;
    CommandSyntaxException error;

    ParseResults(S source, String input, ParseResults<S> prev, CommandNode<S> node, int end, Object value) {
        this.source = source;
        this.input = input;
        this.prev = prev;
        this.node = node;
        this.end = end;
        this.value = value;
    }

    /**
     * Returns a finished CommandContext, whereas brigadier's getContext returns a
     * CommandContextBuilder.
     */
    public CommandContext<S> getContext() {
        Map<String, Object> args = new HashMap<>();
        for (ParseResults<S> p = this; p != null; p = p.prev) if (p.value != null) args.put(p.node.getName(), p.value);
        return new CommandContext<>(source, input, args);
    }
}
