// Stand-in for brigadier's CommandContextBuilder.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;
import java.util.*;

public class CommandContextBuilder<S> extends CommandContext<S> {
    private final CommandNode<S> rootNode;
    private final List<ParsedCommandNode<S>> nodes = new ArrayList<>();
    private CommandContextBuilder<S> child;

    public CommandContextBuilder(S source, CommandNode<S> rootNode) {
        super(source);
        this.rootNode = rootNode;
    }

    public List<ParsedCommandNode<S>> getNodes() { return nodes; }
    public CommandContextBuilder<S> getChild() { return child; }
    public void withChild(CommandContextBuilder<S> child) { this.child = child; }
    public CommandContextBuilder<S> getLastChild() { return child == null ? this : child.getLastChild(); }

    public CommandNode<S> getCurrentNode() { return nodes.isEmpty() ? rootNode : nodes.get(nodes.size() - 1).getNode(); }

    /**
     * Unlike brigadier, this merges withNode and withArgument, returns nothing, and does not widen
     * the context's range.
     */
    public void withNode(CommandNode<S> node, StringRange range, Object argument) {
        nodes.add(new ParsedCommandNode<>(node, range));
        if (argument != null) arguments.put(node.getName(), argument);
    }
}
