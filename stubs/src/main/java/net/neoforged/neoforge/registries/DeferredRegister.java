// Stand-in for NeoForge's DeferredRegister: entries made and bound when their registry's RegisterEvent fires.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Function<ResourceLocation, DeferredHolder<T, ?>> holders;
    private final Map<DeferredHolder<T, ?>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace, Function<ResourceLocation, DeferredHolder<T, ?>> holders) {
        this.registryKey = registryKey;
        this.namespace = namespace;
        this.holders = holders;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace, DeferredHolder::new);
    }

    public static Blocks createBlocks(String namespace) { return new Blocks(namespace); }
    public static Items createItems(String namespace) { return new Items(namespace); }

    // The holder's class is this register's: DeferredBlock for Blocks, DeferredItem for Items.
    @SuppressWarnings("unchecked")
    public <I extends T, H extends DeferredHolder<T, I>> H register(String name, Supplier<? extends I> supplier) {
        // A repeated name is kept as a second entry, and late calls are accepted; NeoForge throws
        // on a duplicate name or after RegisterEvent fired.
        DeferredHolder<T, ?> holder = holders.apply(ResourceLocation.fromNamespaceAndPath(namespace, name));
        entries.put(holder, supplier);
        return (H) holder;
    }

    public void register(IEventBus bus) {
        // A second call adds another listener; NeoForge throws IllegalStateException when
        // registered to a second bus.
        bus.addListener(RegisterEvent.class, event -> entries.forEach((holder, supplier) -> {
            if (!event.getRegistryKey().equals(registryKey)) return;
            T value = supplier.get();
            event.register(registryKey, holder.getId(), () -> value);
            holder.bind(value);
        }));
    }

    public static class Blocks extends DeferredRegister<Block> {
        Blocks(String namespace) { super(Registries.BLOCK, namespace, DeferredBlock::new); }
    }

    public static class Items extends DeferredRegister<Item> {
        Items(String namespace) { super(Registries.ITEM, namespace, DeferredItem::new); }
    }
}
