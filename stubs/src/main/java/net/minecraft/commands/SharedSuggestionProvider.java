// Stand-in for Minecraft's SharedSuggestionProvider.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.*;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.*;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Iterable<String> strings, SuggestionsBuilder builder) {
        return suggest(StreamSupport.stream(strings.spliterator(), false), builder);
    }

    static CompletableFuture<Suggestions> suggest(Stream<String> strings, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        // Only prefixes match in this stub, unlike Minecraft, which also matches after each
        // underscore in a candidate.
        strings.filter(s -> s.toLowerCase(Locale.ROOT).startsWith(typed)).forEach(builder::suggest);
        return builder.buildFuture();
    }
}
