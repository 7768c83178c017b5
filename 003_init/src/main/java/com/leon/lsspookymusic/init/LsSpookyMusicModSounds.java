/*
 * Declares the mod's sound event register with two entries. Each entry is built lazily when the
 * sound registry fires.
 */
package com.leon.lsspookymusic.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Sound events registry for the mod.
 *
 * @see net.neoforged.neoforge.registries.DeferredHolder
 */
public class LsSpookyMusicModSounds {
    /**
     * The namespace here matches the one inside each ResourceLocation below, so each entry's
     * registry id and its sound location name the same thing.
     */
    public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(Registries.SOUND_EVENT, "ls_spooky_music");
    /**
     * A variable-range event scales its hearing distance with the volume it is played at, instead
     * of using a fixed range.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> ELEVEN_FIXED = REGISTRY.register("eleven_fixed", () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("ls_spooky_music", "eleven_fixed")));
    public static final DeferredHolder<SoundEvent, SoundEvent> SPOOKYBREATHING = REGISTRY.register("spookybreathing", () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("ls_spooky_music", "spookybreathing")));
}
