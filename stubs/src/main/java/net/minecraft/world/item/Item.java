// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.component.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) { this.components = properties.components; }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public static class Properties {
        /**
         * Starts empty, so an item without stacksTo has no stack size here, unlike Minecraft,
         * whose defaults give 64.
         */
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public Properties stacksTo(int maxStackSize) {
            components.put(DataComponents.MAX_STACK_SIZE, maxStackSize);
            return this;
        }

        public Properties jukeboxPlayable(ResourceKey<JukeboxSong> song) {
            components.put(DataComponents.JUKEBOX_PLAYABLE, song);
            return this;
        }
    }
}
