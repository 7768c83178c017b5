// Stand-in for NeoForge's ComponentItemHandler.
package net.neoforged.neoforge.items;

import java.util.*;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

public class ComponentItemHandler implements IItemHandler {
    protected final ItemStack parent;
    protected final DataComponentType<ItemContainerContents> component;
    protected final int size;

    public ComponentItemHandler(ItemStack parent, DataComponentType<ItemContainerContents> component, int size) {
        this.parent = parent;
        this.component = component;
        this.size = size;
    }

    @Override
    public int getSlots() { return size; }

    @Override
    public ItemStack getStackInSlot(int slot) {
        ItemContainerContents contents = parent.get(component);
        // Contents shorter than the slot index throw in this stub, unlike NeoForge, which returns
        // an empty stack and rejects slots outside size.
        return contents == null ? ItemStack.EMPTY : contents.items().get(slot).copy();
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < size; i++) items.add(i == slot ? stack.copy() : getStackInSlot(i));
        parent.set(component, new ItemContainerContents(items));
    }
}
