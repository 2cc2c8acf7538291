// Stand-in for brigadier's ArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.*;
import java.util.function.Predicate;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> children = new ArrayList<>();
    Command<S> command;
    Predicate<S> requirement = s -> true;

    /**
     * This stub has no redirect or fork, and then takes only builders, unlike brigadier.
     */
    public T then(ArgumentBuilder<S, ?> argument) { children.add(argument.build()); return (T) this; }

    public T executes(Command<S> command) { this.command = command; return (T) this; }

    public T requires(Predicate<S> requirement) { this.requirement = requirement; return (T) this; }

    public abstract CommandNode<S> build();

    <N extends CommandNode<S>> N withChildren(N node) { children.forEach(node::addChild); return node; }
}
