/*
 * A plain block built from default properties, adding no behaviour.
 */
package com.leon.lsspookymusic.block;

import net.minecraft.world.level.block.Block;

public class BlockTraderSpookyMusicBlock extends Block {
    public BlockTraderSpookyMusicBlock() {
        super(Block.Properties.of());
    }
}
