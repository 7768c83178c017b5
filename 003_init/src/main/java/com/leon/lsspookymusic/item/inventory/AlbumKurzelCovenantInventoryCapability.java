package com.leon.lsspookymusic.item.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ComponentItemHandler;

/**
 * The album's inventory. Its slots are kept in the stack's container component, so a new handler for the same stack
 * sees what an earlier one stored.
 */
public class AlbumKurzelCovenantInventoryCapability extends ComponentItemHandler {
    public AlbumKurzelCovenantInventoryCapability(ItemStack stack) {
        super(stack, DataComponents.CONTAINER, 9);
    }
}
