/*
 * Binds the album menu type to the screen that draws it, on the client side only. When the client
 * opens that menu, the registered factory builds the screen from the menu, the player inventory
 * and the title.
 */
package com.leon.lsspookymusic.init;

import com.leon.lsspookymusic.client.gui.ScreenAlbumKurzelCovenantScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Menu screens registry for the mod.
 *
 * Registers GUI screens for their menus.
 *
 * @see net.neoforged.neoforge.client.event.RegisterMenuScreensEvent
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class LsSpookyMusicModScreens {
    @SubscribeEvent
    public static void clientLoad(RegisterMenuScreensEvent event) {
        // The menu type holder is resolved when this event fires, so the menu type must already be
        // registered by then.
        event.register(LsSpookyMusicModMenus.SCREEN_ALBUM_KURZEL_COVENANT.get(),
                (menu, inventory, title) -> new ScreenAlbumKurzelCovenantScreen(menu, inventory, title));
    }
}
