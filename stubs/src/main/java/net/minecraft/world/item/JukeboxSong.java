// Stand-in for Minecraft's JukeboxSong.
package net.minecraft.world.item;

public final class JukeboxSong {
}
