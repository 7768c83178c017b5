/*
 * Declares the mod's menu deferred register and the album menu's entry; the type's factory is the
 * menu's two-argument constructor, which builds the client's copy over an empty album when the
 * server opens one.
 */
package com.leon.lsspookymusic.init;

import com.leon.lsspookymusic.world.inventory.ScreenAlbumKurzelCovenantMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class LsSpookyMusicModMenus {
    public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(Registries.MENU, "ls_spooky_music");
    public static final DeferredHolder<MenuType<?>, MenuType<ScreenAlbumKurzelCovenantMenu>> SCREEN_ALBUM_KURZEL_COVENANT = REGISTRY.register("screen_album_kurzel_covenant", () -> new MenuType<>(ScreenAlbumKurzelCovenantMenu::new, FeatureFlags.DEFAULT_FLAGS));
}
