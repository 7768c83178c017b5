/*
 * Registers the mod's items and attaches an item-handler capability to the album item. The static
 * fields run in order at class load, so the block item, whose name comes from the block register
 * entry, is queued after the two plain items. The capability listener runs later on the mod bus,
 * after item registration, so the album holder can resolve there.
 */
package com.leon.lsspookymusic.init;

import com.leon.lsspookymusic.item.AlbumKurzelCovenantItem;
import com.leon.lsspookymusic.item.DiscElevenFixedItem;
import com.leon.lsspookymusic.item.inventory.AlbumKurzelCovenantInventoryCapability;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Item registry for the mod.
 *
 * Registers items and block items.
 *
 * @see net.neoforged.neoforge.registries.DeferredItem
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class LsSpookyMusicModItems {
    public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("ls_spooky_music");
    public static final DeferredItem<Item> DISC_ELEVEN_FIXED = REGISTRY.register("disc_eleven_fixed", DiscElevenFixedItem::new);
    public static final DeferredItem<Item> ALBUM_KURZEL_COVENANT = REGISTRY.register("album_kurzel_covenant", AlbumKurzelCovenantItem::new);
    /**
     * Reading LsSpookyMusicModBlocks here loads that class first. The new item reuses the block's
     * name, block_trader_spooky_music.
     */
    public static final DeferredItem<Item> BLOCK_TRADER_SPOOKY_MUSIC = block(LsSpookyMusicModBlocks.BLOCK_TRADER_SPOOKY_MUSIC);

    /**
     * Capability provider for album inventories.
     * Creates a new inventory handler for the given stack on each request.
     *
     * @param event RegisterCapabilitiesEvent
     */
    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Each capability query builds a new handler over the queried stack, so no handler is kept
        // between queries.
        event.registerItem(Capabilities.ItemHandler.ITEM, (stack, context) -> new AlbumKurzelCovenantInventoryCapability(stack), ALBUM_KURZEL_COVENANT.get());
    }

    /**
     * Only the path of the block's id is used, so the item is registered in this register's
     * namespace under the same name. The supplier delays block.get() until item registration,
     * which comes after blocks are registered.
     */
    private static DeferredItem<Item> block(DeferredHolder<Block, Block> block) {
        return REGISTRY.register(block.getId().getPath(), () -> new BlockItem(block.get(), new Item.Properties()));
    }
}
