/*
 * Declares a disc item limited to one per stack, whose jukebox-playable component holds the key of
 * the ls_spooky_music:eleven_fixed song.
 */
package com.leon.lsspookymusic.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * A music disc; its song, data/ls_spooky_music/jukebox_song/eleven_fixed.json, plays the eleven_fixed sound event.
 */
public class DiscElevenFixedItem extends Item {
    public DiscElevenFixedItem() {
        super(new Item.Properties().stacksTo(1).jukeboxPlayable(ResourceKey.create(Registries.JUKEBOX_SONG, ResourceLocation.fromNamespaceAndPath("ls_spooky_music", "eleven_fixed"))));
    }
}
