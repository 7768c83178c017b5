// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, GameProfile gameProfile) {
        super(gameProfile);
        this.server = server;
    }

    public void sendSystemMessage(Component message) { server.tell(getGameProfile().getName(), message); }

    @Override
    public void openMenu(MenuProvider provider) {
        // Ids count up without wrapping and no open menu is closed first, unlike Minecraft, which
        // cycles ids from 1 to 100.
        containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
        server.openScreen(this, containerMenu, provider.getDisplayName());
    }
}
