/*
 * Album item: using it opens a menu built over the stack in the used hand, so the menu's album
 * slots read and write that held stack's stored contents, titled by the provider's display name.
 */
package com.leon.lsspookymusic.item;

import com.leon.lsspookymusic.world.inventory.ScreenAlbumKurzelCovenantMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class AlbumKurzelCovenantItem extends Item {
    public AlbumKurzelCovenantItem() {
        super(new Item.Properties());
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player entity, InteractionHand hand) {
        ItemStack stack = entity.getItemInHand(hand);
        // The provider captures stack, so each menu it creates wraps the held stack itself rather
        // than a fresh album.
        entity.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return Component.literal("Album Kurzel Covenant");
            }

            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
                return new ScreenAlbumKurzelCovenantMenu(id, inventory, stack);
            }
        });
        // Hands back the same stack, so the held item stays in place.
        return InteractionResultHolder.success(stack);
    }
}
