// Stand-in for brigadier's command nodes and their builders, one class for both.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.*;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;
    private CommandNode<S> redirect;
    private SuggestionProvider<S> suggestions;

    public CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Appends even when a child of that name exists; brigadier merges a same-named child into the
     * one already there.
     */
    public CommandNode<S> then(CommandNode<S> child) { children.add(child); return this; }
    public CommandNode<S> executes(Command<S> command) { this.command = command; return this; }
    public CommandNode<S> requires(Predicate<S> requirement) { this.requirement = requirement; return this; }
    public CommandNode<S> redirect(CommandNode<S> target) { this.redirect = target; return this; }
    public CommandNode<S> suggests(SuggestionProvider<S> provider) { this.suggestions = provider; return this; }
    public String getName() { return name; }
    public boolean isLiteral() { return type == null; }
    public List<CommandNode<S>> getChildren() { return children; }
    public Command<S> getCommand() { return command; }
    public CommandNode<S> getRedirect() { return redirect; }
    public SuggestionProvider<S> getSuggestions() { return suggestions; }
    public boolean canUse(S source) { return requirement.test(source); }

    public Object parse(StringReader reader) {
        if (type != null) return type.parse(reader);
        if (!reader.readUnquotedString().equals(name)) throw new IllegalArgumentException("Unknown " + name);
        return null;
    }
}
