/*
 * Album menu: the album stack's handler slots come first, then the player's 36 inventory slots;
 * both constructors end in this layout, so client and server agree on every slot index.
 */
package com.leon.lsspookymusic.world.inventory;

import com.leon.lsspookymusic.init.LsSpookyMusicModItems;
import com.leon.lsspookymusic.init.LsSpookyMusicModMenus;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class ScreenAlbumKurzelCovenantMenu extends AbstractContainerMenu {
    /**
     * The client's menu, over a fresh album until the server sends the slots' contents.
     */
    public ScreenAlbumKurzelCovenantMenu(int id, Inventory inventory) {
        this(id, inventory, new ItemStack(LsSpookyMusicModItems.ALBUM_KURZEL_COVENANT.get()));
    }

    public ScreenAlbumKurzelCovenantMenu(int id, Inventory inventory, ItemStack album) {
        super(LsSpookyMusicModMenus.SCREEN_ALBUM_KURZEL_COVENANT.get(), id);
        // The album must expose an item handler; getCapability gives null for a stack without one.
        IItemHandler albumInventory = album.getCapability(Capabilities.ItemHandler.ITEM);
        for (int i = 0; i < albumInventory.getSlots(); i++) {
            // Album slots fill one row from x 8, 18 pixels apart, at y 18.
            addSlot(new SlotItemHandler(albumInventory, i, 8 + i * 18, 18));
        }
        // The player's three rows, then the hotbar below them.
        for (int i = 9; i < 45; i++) {
            // i % 36 sends i 9-35 to the main rows and i 36-44 to hotbar slots 0-8: i 9 lands at x
            // 8, y 50, i 35 at x 152, y 86, i 36 at x 8, y 108.
            addSlot(new Slot(inventory, i % 36, 8 + i % 9 * 18, i < 36 ? 32 + i / 9 * 18 : 108));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY makes shift-click move nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
