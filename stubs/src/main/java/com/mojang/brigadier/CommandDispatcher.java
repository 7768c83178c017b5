// Stand-in for brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.context.*;
import com.mojang.brigadier.suggestion.*;
import com.mojang.brigadier.tree.CommandNode;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public CommandNode<S> getRoot() { return root; }
    public void register(CommandNode<S> command) { root.then(command); }

    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        CommandContextBuilder<S> context = new CommandContextBuilder<>(source, root), current = context;
        while (reader.canRead()) {
            if (!current.getNodes().isEmpty()) {
                reader.skip();
                CommandNode<S> redirect = current.getCurrentNode().getRedirect();
                if (redirect != null) {
                    CommandContextBuilder<S> child = new CommandContextBuilder<>(source, redirect);
                    current.withChild(child);
                    current = child;
                }
            }
            if (!readNode(reader, current)) break;
        }
        return new ParseResults<>(context, reader);
    }

    private boolean readNode(StringReader reader, CommandContextBuilder<S> context) {
        int start = reader.getCursor();
        // Takes the first usable child, in list order, that parses up to a space or the end;
        // brigadier tries every such child and keeps the best-ranked result.
        for (CommandNode<S> node : context.getCurrentNode().getChildren()) {
            if (!node.canUse(context.getSource())) continue;
            reader.setCursor(start);
            try {
                Object value = node.parse(reader);
                if (!reader.canRead() || reader.peek() == ' ') {
                    context.withNode(node, new StringRange(start, reader.getCursor()), value);
                    return true;
                }
            } catch (IllegalArgumentException notThisNode) {
                // another child may read it
            }
        }
        reader.setCursor(start);
        return false;
    }

    public int execute(ParseResults<S> parse) {
        CommandContextBuilder<S> context = parse.getContext().getLastChild();
        Command<S> command = context.getNodes().isEmpty() ? null : context.getCurrentNode().getCommand();
        StringReader reader = parse.getReader();
        if (reader.canRead() || command == null) {
            // IllegalArgumentException here, where brigadier throws CommandSyntaxException.
            throw new IllegalArgumentException("Unknown or incomplete command: " + reader.getString().substring(0, reader.getCursor()) + "<--[HERE]");
        }
        return command.run(context);
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        int start = input.lastIndexOf(' ') + 1;
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        ParseResults<S> before = parse(input.substring(0, Math.max(start - 1, 0)), parse.getContext().getSource());
        if (before.getReader().canRead()) return builder.buildFuture();
        CommandContextBuilder<S> context = before.getContext().getLastChild();
        CommandNode<S> parent = context.getCurrentNode();
        if (parent.getRedirect() != null) parent = parent.getRedirect();
        for (CommandNode<S> node : parent.getChildren()) {
            if (!node.canUse(context.getSource())) continue;
            // Literals match case-sensitively; brigadier compares lower-cased text.
            if (node.isLiteral() && node.getName().startsWith(builder.getRemaining())) builder.suggest(node.getName());
            if (node.getSuggestions() != null) node.getSuggestions().getSuggestions(context, builder).join();
        }
        return builder.buildFuture();
    }
}
