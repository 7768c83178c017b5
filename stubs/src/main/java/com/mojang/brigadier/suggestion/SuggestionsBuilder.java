// Stand-in for brigadier's SuggestionsBuilder.
package com.mojang.brigadier.suggestion;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) { this.remaining = input.substring(start); }
    public String getRemaining() { return remaining; }

    /**
     * Keeps text equal to the remaining input; brigadier's builder drops it.
     */
    public SuggestionsBuilder suggest(String text) { result.add(text); return this; }

    public CompletableFuture<Suggestions> buildFuture() {
        result.sort(String.CASE_INSENSITIVE_ORDER);
        return CompletableFuture.completedFuture(new Suggestions(List.copyOf(result)));
    }
}
