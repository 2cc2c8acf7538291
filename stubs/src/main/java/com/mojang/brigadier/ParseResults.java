// Stand-in for brigadier's ParseResults: the nodes matched, their ranges and arguments, what is left and why.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Map;

public class ParseResults<S> {
    final List<CommandNode<S>> nodes;
    final List<int[]> ranges;
    final StringReader reader;
    final Map<CommandNode<S>, CommandSyntaxException> errors;
    final CommandContext<S> context;

    ParseResults(S source, List<CommandNode<S>> nodes, List<int[]> ranges, Map<String, Object> args,
                 StringReader reader, Map<CommandNode<S>, CommandSyntaxException> errors) {
        this.nodes = nodes;
        this.ranges = ranges;
        this.reader = reader;
        this.errors = errors;
        this.context = new CommandContext<>(source, reader.getString(), args);
    }

    public CommandContext<S> getContext() { return context; }

    public StringReader getReader() { return reader; }
}
