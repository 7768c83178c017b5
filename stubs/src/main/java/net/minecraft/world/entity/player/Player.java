// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class Player extends Entity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    public AbstractContainerMenu containerMenu;

    public Player(GameProfile gameProfile) { this.gameProfile = gameProfile; }
    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    /**
     * Always reads slot 0 in this stub, unlike Minecraft, which reads the selected hotbar slot or
     * the offhand.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return inventory.getItem(0); }

    public void openMenu(MenuProvider provider) {
    }
}
