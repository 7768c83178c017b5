// Stand-in for brigadier's CommandContext.
package com.mojang.brigadier.context;

import java.util.*;

public class CommandContext<S> {
    private final S source;
    protected final Map<String, Object> arguments = new HashMap<>();

    public CommandContext(S source) { this.source = source; }
    public S getSource() { return source; }

    /**
     * Missing names give null; brigadier throws.
     */
    public <V> V getArgument(String name, Class<V> clazz) { return clazz.cast(arguments.get(name)); }
}
