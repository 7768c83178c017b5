// Stand-in for brigadier's StringRange.
package com.mojang.brigadier.context;

public record StringRange(int start, int end) {
    public String get(String string) { return string.substring(start, end); }
}
