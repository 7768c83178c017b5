// Stand-in for brigadier's StringArgumentType, word() alone.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType word() { return new StringArgumentType(); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override
    public String parse(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && (reader.peek() < 128 && Character.isLetterOrDigit(reader.peek()) || "_-.+".indexOf(reader.peek()) >= 0)) reader.skip();
        // Rejects an empty word; brigadier's word() returns an empty string instead.
        if (reader.getCursor() == start) throw new IllegalArgumentException("Expected a word");
        return reader.getString().substring(start, reader.getCursor());
    }
}
