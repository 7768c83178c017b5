/*
 * Mod entry point: NeoForge hands the constructor the mod event bus, and the block, item, sound
 * and menu deferred registers are attached to it so their entries get registered when the bus
 * fires the registry events.
 */
package com.leon.lsspookymusic;

import com.leon.lsspookymusic.init.LsSpookyMusicModBlocks;
import com.leon.lsspookymusic.init.LsSpookyMusicModItems;
import com.leon.lsspookymusic.init.LsSpookyMusicModMenus;
import com.leon.lsspookymusic.init.LsSpookyMusicModSounds;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("ls_spooky_music")
public class LsSpookyMusicMod {
    public LsSpookyMusicMod(IEventBus modEventBus) {
        LsSpookyMusicModBlocks.REGISTRY.register(modEventBus);
        LsSpookyMusicModItems.REGISTRY.register(modEventBus);
        LsSpookyMusicModSounds.REGISTRY.register(modEventBus);
        LsSpookyMusicModMenus.REGISTRY.register(modEventBus);
    }
}
