// Stand-in for brigadier's ParseResults; the reader stops where parsing failed.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;

public record ParseResults<S>(CommandContextBuilder<S> getContext, StringReader getReader) {
}
