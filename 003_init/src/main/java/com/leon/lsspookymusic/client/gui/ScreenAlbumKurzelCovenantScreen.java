/*
 * Client screen for the album menu: it sets its image to 176 by 132 pixels, and its background
 * pass copies that whole texture in one piece at the screen's left and top position, unscaled
 * since region and texture sizes match.
 */
package com.leon.lsspookymusic.client.gui;

import com.leon.lsspookymusic.world.inventory.ScreenAlbumKurzelCovenantMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ScreenAlbumKurzelCovenantScreen extends AbstractContainerScreen<ScreenAlbumKurzelCovenantMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("ls_spooky_music", "textures/screens/screen_album_kurzel_covenant.png");

    public ScreenAlbumKurzelCovenantScreen(ScreenAlbumKurzelCovenantMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        // Shorter than the default 166: the menu's lowest row, the hotbar, sits at y 108 and ends
        // 18 pixels lower.
        this.imageHeight = 132;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.blit(TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, imageWidth, imageHeight);
    }
}
