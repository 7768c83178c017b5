// Stand-in for brigadier's ArgumentType: an IllegalArgumentException rejects the input.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;

@FunctionalInterface
public interface ArgumentType<T> {
    T parse(StringReader reader);
}
