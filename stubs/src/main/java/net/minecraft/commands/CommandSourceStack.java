// Stand-in for Minecraft's CommandSourceStack: a player, or the console when player is null. Replies print alike.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public Entity getEntity() { return player; }
    public boolean hasPermission(int level) { return player == null || server.getPermissionLevel(player) >= level; }
    /**
     * Ignores allowLogging and prints as sendFailure does; Minecraft's version also tells ops of
     * logged successes and colours failures red.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { sendFailure(message.get()); }

    public void sendFailure(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else server.tell("Server", message);
    }

    public ServerPlayer getPlayerOrException() {
        if (player == null) throw new IllegalArgumentException("A player is required to run this command here");
        return player;
    }
}
