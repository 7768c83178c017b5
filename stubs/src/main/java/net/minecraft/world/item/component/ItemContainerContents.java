// Stand-in for Minecraft's ItemContainerContents.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft's, it is built straight from a list.
 */
public record ItemContainerContents(List<ItemStack> items) {
}
