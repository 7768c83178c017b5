/*
 * Starts one server for the whole class in a temporary directory, loading the mod by class name,
 * and every test works against it: some read registry holders and item components, others check
 * that bundled files exist or send lines and compare the printed replies.
 */
package com.leon.lsspookymusic;

import static org.junit.jupiter.api.Assertions.*;

import com.leon.lsspookymusic.block.BlockTraderSpookyMusicBlock;
import com.leon.lsspookymusic.init.*;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Registries, disc, album and screen through the stand-in server loading the mod. */
class LsSpookyMusicModTest {
    static MinecraftServer server;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        server = new MinecraftServer(dir);
        server.start("com.leon.lsspookymusic.LsSpookyMusicMod");
    }

    static String resource(String path) throws Exception {
        // A path absent from the test classpath makes getResourceAsStream give null and this call
        // throw, so callers that drop the result still assert the file is bundled.
        return new String(LsSpookyMusicModTest.class.getResourceAsStream("/" + path).readAllBytes());
    }

    @Test
    void registersTheTraderBlockAndItsItemThatPlacesIt() {
        assertEquals("ls_spooky_music:block_trader_spooky_music", LsSpookyMusicModItems.BLOCK_TRADER_SPOOKY_MUSIC.getId().toString());
        assertTrue(((BlockItem) LsSpookyMusicModItems.BLOCK_TRADER_SPOOKY_MUSIC.get()).getBlock() instanceof BlockTraderSpookyMusicBlock);
    }

    @Test
    void discPlaysTheSongWhoseSoundIsMapped() throws Exception {
        var song = new ItemStack(LsSpookyMusicModItems.DISC_ELEVEN_FIXED.get()).get(DataComponents.JUKEBOX_PLAYABLE).location();
        // Follows the disc's song key to its data file, e.g. ls_spooky_music:eleven_fixed to
        // data/ls_spooky_music/jukebox_song/eleven_fixed.json, which must name the eleven_fixed
        // sound event.
        assertTrue(resource("data/" + song.getNamespace() + "/jukebox_song/" + song.getPath() + ".json").contains("\"sound_event\": \"ls_spooky_music:eleven_fixed\""));
        String sounds = resource("assets/ls_spooky_music/sounds.json");
        for (var event : List.of(LsSpookyMusicModSounds.ELEVEN_FIXED.get(), LsSpookyMusicModSounds.SPOOKYBREATHING.get())) {
            String path = event.getLocation().getPath();
            // (?s) lets .* span lines; the event's path must key an entry whose sounds array lists
            // the event's full id, and the message names the failing path.
            assertTrue(sounds.matches("(?s).*\"" + path + "\": \\{\"sounds\": \\[[^]]*\"" + event.getLocation() + "\".*"), path);
            resource("assets/ls_spooky_music/sounds/" + path + ".ogg");
        }
    }

    @Test
    void albumOpensItsScreenAndKeepsWhatIsPutInTheStack() throws Exception {
        assertNull(new ItemStack(LsSpookyMusicModItems.DISC_ELEVEN_FIXED.get()).getCapability(Capabilities.ItemHandler.ITEM));
        server.run("give Alex ls_spooky_music:album_kurzel_covenant");
        String opened = server.run("Alex: use");
        assertTrue(opened.startsWith("[Alex] Opened ScreenAlbumKurzelCovenantScreen \"Album Kurzel Covenant\" drawing [ls_spooky_music:textures/"), opened);
        // Takes the text from after the namespace colon through .png, a path under
        // assets/ls_spooky_music, and loads it so the drawn texture must exist.
        resource("assets/ls_spooky_music/" + opened.substring(opened.indexOf(":textures/") + 1, opened.indexOf(".png]") + 4));
        assertTrue(opened.contains("[Alex] Slot 0: empty\n"), opened);
        server.run("Alex: put 0 ls_spooky_music:disc_eleven_fixed");
        assertTrue(server.run("Alex: use").contains("[Alex] Slot 0: ls_spooky_music:disc_eleven_fixed\n"));
    }
}
