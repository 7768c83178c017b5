// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.component.DataComponentType;
import net.neoforged.neoforge.capabilities.ItemCapability;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this.item = item;
        if (item != null) components.putAll(item.components);
    }

    public Item getItem() { return item; }
    /**
     * Only a null item counts as empty and stacks have no count in this stub, unlike Minecraft,
     * which also treats air or a zero count as empty.
     */
    public boolean isEmpty() { return item == null; }
    public <T> void set(DataComponentType<? super T> type, T value) { components.put(type, value); }
    public <T> T getCapability(ItemCapability<T, Void> capability) { return capability.getCapability(this, null); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item);
        copy.components.putAll(components);
        return copy;
    }
}
