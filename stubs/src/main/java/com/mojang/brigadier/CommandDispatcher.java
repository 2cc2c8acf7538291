// Stand-in for brigadier's CommandDispatcher: parses a line against the command tree, runs it, completes it.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public ParseResults<S> parse(String input, S source) {
        return parse(root, new StringReader(input), source, List.of(), List.of(), Map.of());
    }

    private ParseResults<S> parse(CommandNode<S> node, StringReader reader, S source, List<CommandNode<S>> nodes,
                                  List<int[]> ranges, Map<String, Object> args) {
        int start = reader.getCursor();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : relevant(node, reader)) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(reader);
            Object value;
            try {
                value = child.parse(r);
                if (r.canRead() && r.peek() != ' ')
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            r.getString(), r.getCursor());
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            List<CommandNode<S>> n = new ArrayList<>(nodes);
            n.add(child);
            List<int[]> rs = new ArrayList<>(ranges);
            rs.add(new int[]{start, r.getCursor()});
            Map<String, Object> a = new LinkedHashMap<>(args);
            if (child instanceof ArgumentCommandNode) a.put(child.getName(), value);
            ParseResults<S> result;
            if (r.canRead(2)) {
                r.skip();
                result = parse(child, r, source, n, rs, a);
            } else {
                result = new ParseResults<>(source, n, rs, a, r, Map.of());
            }
            if (best == null || rank(result) < rank(best)) best = result;
        }
        return best != null ? best : new ParseResults<>(source, nodes, ranges, args, reader, errors);
    }

    private static int rank(ParseResults<?> p) {
        return (p.reader.canRead() ? 2 : 0) + (p.errors.isEmpty() ? 0 : 1);
    }

    // A literal naming the next word wins alone; otherwise only the argument children are tried.
    private List<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        CommandNode<S> literal = node.getChild(space < 0 ? rest : rest.substring(0, space));
        if (literal instanceof LiteralCommandNode) return List.of(literal);
        List<CommandNode<S>> args = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) if (child instanceof ArgumentCommandNode) args.add(child);
        return args;
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.reader;
        if (reader.canRead()) {
            if (parse.errors.size() == 1) throw parse.errors.values().iterator().next();
            throw new CommandSyntaxException(parse.nodes.isEmpty() ? "Unknown or incomplete command"
                    : "Incorrect argument for command", reader.getString(), reader.getCursor());
        }
        Command<S> command = parse.nodes.isEmpty() ? null : parse.nodes.get(parse.nodes.size() - 1).getCommand();
        if (command == null)
            throw new CommandSyntaxException("Unknown or incomplete command", reader.getString(), reader.getCursor());
        return command.run(parse.context);
    }

    // Suggestions for the token that ends the input, from the children of the node before it.
    @SuppressWarnings("unchecked")
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.reader.getString();
        int n = parse.nodes.size();
        CommandNode<S> parent = root;
        int start = 0;
        if (n > 0) {
            int[] last = parse.ranges.get(n - 1);
            if (last[1] == input.length()) {
                parent = n > 1 ? parse.nodes.get(n - 2) : root;
                start = last[0];
            } else {
                parent = parse.nodes.get(n - 1);
                start = last[1] + 1;
            }
        }
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(parse.context.getSource())) continue;
            try {
                futures.add(child.listSuggestions(parse.context, new SuggestionsBuilder(input, start)));
            } catch (CommandSyntaxException ignored) {
            }
        }
        SuggestionsBuilder all = new SuggestionsBuilder(input, start);
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).thenApply(v -> {
            for (CompletableFuture<Suggestions> f : futures)
                for (Suggestion s : f.join().getList()) all.suggest(s.getText());
            return all.build();
        });
    }
}
