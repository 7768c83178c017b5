/*
 * Declares the mod's block register and its single block entry. The block is built only when the
 * block registry fires.
 */
package com.leon.lsspookymusic.init;

import com.leon.lsspookymusic.block.BlockTraderSpookyMusicBlock;

import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Blocks registry for the mod.
 *
 * @see net.neoforged.neoforge.registries.DeferredBlock
 */
public class LsSpookyMusicModBlocks {
    public static final DeferredRegister.Blocks REGISTRY = DeferredRegister.createBlocks("ls_spooky_music");
    /**
     * The constructor reference acts as a supplier. The block is constructed during registration,
     * and calling get() before then fails.
     */
    public static final DeferredBlock<Block> BLOCK_TRADER_SPOOKY_MUSIC = REGISTRY.register("block_trader_spooky_music", BlockTraderSpookyMusicBlock::new);
}
