// Stand-in for brigadier's LiteralArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;

/**
 * Unlike brigadier's builder, it is itself a node.
 */
public class LiteralArgumentBuilder<S> extends CommandNode<S> {
    public LiteralArgumentBuilder(String literal) { super(literal, null); }
}
