// Stand-in for Minecraft's Commands.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.CommandNode;

public class Commands {
    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    /**
     * Gives a bare node in this stub, unlike Minecraft, which returns a RequiredArgumentBuilder.
     */
    public static CommandNode<CommandSourceStack> argument(String name, ArgumentType<?> type) {
        return new CommandNode<>(name, type);
    }
}
