/*
 * Blocks `/player` commands whose target name is on a protection list, and adds a `/playerprotect`
 * command for managing that list and a separate admin list. The constructor subscribes three
 * listeners to the NeoForge event bus. Server start resolves the two JSON file paths and loads
 * both sets from them. Every command then passes through onCommand, which may cancel it. The
 * command handlers change the shared static sets and write the changed set back to its file right
 * away.
 */
package com.example.playerblocker;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@Mod("playerblocker")
public class PlayerBlocker {

    /**
     * Protected names are stored exactly as typed, so "Bot" and "bot" can both be present, but
     * blocking in isProtectedName ignores case.
     */
    private static final Set<String> PROTECTED = new HashSet<>();
    private static final Set<String> ADMINS = new HashSet<>();
    /**
     * These paths and the server reference stay null until onServerStarting runs, which is why the
     * save methods return early when a path is null.
     */
    private static Path configFile;
    private static Path adminsFile;
    private static MinecraftServer serverInstance;

    public PlayerBlocker() {
        // Registered at highest priority so paths and sets are filled before normal-priority
        // listeners of the same event run.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, (ServerStartingEvent event) -> onServerStarting(event));
        NeoForge.EVENT_BUS.addListener((CommandEvent event) -> onCommand(event));
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> onRegisterCommands(event));

        System.out.println("[PlayerBlocker] Loaded");
    }

    private void onServerStarting(ServerStartingEvent event) {
        serverInstance = event.getServer();
        // Both files live in the server's config directory; a missing directory is created on the
        // first save.
        Path configDir = serverInstance.getServerDirectory().resolve("config");
        configFile = configDir.resolve("playerblocker.json");
        adminsFile = configDir.resolve("playerblocker_admins.json");
        // Each load clears its set first, so a second server start in the same JVM reloads from
        // disk rather than merging.
        loadConfig();
        loadAdmins();
        System.out.println("[PlayerBlocker] Protected: " + String.join(", ", PROTECTED));
        System.out.println("[PlayerBlocker] Admins: " + String.join(", ", ADMINS));
    }

    // Non-player sources (e.g. the console) count as admins
    private boolean isAdmin(CommandSourceStack source) {
        // Only a player entity is looked up in ADMINS, by its exact-case profile name.
        Entity entity = source.getEntity();
        if (entity instanceof ServerPlayer player) {
            return ADMINS.contains(player.getGameProfile().getName());
        }
        return true;
    }

    // Ops have permission level 2
    private boolean isOp(CommandSourceStack source) {
        return source.hasPermission(2);
    }

    private void onCommand(CommandEvent event) {
        // The raw typed text is read from the parse results, so the check sees the command before
        // any argument resolution.
        String command = event.getParseResults().getReader().getString().trim();
        if (command.startsWith("/")) {
            command = command.substring(1).trim();
        }

        // Only intercept /player commands that target players, including
        // namespaced forms and commands nested via "execute ... run"
        String[] parts = command.split("\\s+");
        // A token counts as a command name only at position 0 or right after "run", and i + 1 <
        // length guarantees a target token follows. For "execute as @a run player Bot spawn", i =
        // 4 matches because parts[3] is "run", and the target is "Bot". "say player Bot" is
        // ignored because "player" follows "say". An empty command splits to one token, so the
        // loop body never runs.
        for (int i = 0; i + 1 < parts.length; i++) {
            if (i > 0 && !parts[i - 1].equals("run")) continue;
            if (!isPlayerCommandName(parts[i])) continue;

            String targetName = parts[i + 1];
            if (!isProtectedName(targetName)) continue;

            Entity entity = event.getParseResults().getContext().getSource().getEntity();
            // A player may always run /player on their own name, compared case-insensitively.
            if (entity instanceof ServerPlayer player && player.getGameProfile().getName().equalsIgnoreCase(targetName)) {
                continue;
            }
            event.setCanceled(true);
            if (entity instanceof ServerPlayer sourcePlayer) {
                sourcePlayer.sendSystemMessage(Component.literal("§cPlayer " + targetName + " is protected from /player commands"));
            }
            // Stops at the first blocked occurrence; a non-player source is cancelled silently,
            // with no message sent.
            return;
        }
    }

    private boolean isPlayerCommandName(String token) {
        String name = token.startsWith("/") ? token.substring(1) : token;
        // Strips an optional namespace: for "ns:player", indexOf(':') is 2 and the substring from
        // 3 is "player". With no colon, indexOf gives -1, so the whole name is compared.
        return name.substring(name.indexOf(':') + 1).equals("player");
    }

    private boolean isProtectedName(String name) {
        return PROTECTED.stream().anyMatch(p -> p.equalsIgnoreCase(name));
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The list, add and remove nodes have no requires clause, so anyone can run them and the
        // handlers check rights themselves. The admins subtree is hidden from sources that fail
        // isOpOrAdmin.
        dispatcher.register(
            Commands.literal("playerprotect")
                .then(Commands.literal("list")
                    .executes(this::cmdList))
                .then(Commands.literal("add")
                    .then(Commands.argument("name", StringArgumentType.word())
                        .suggests(this::suggestPlayers)
                        .executes(this::cmdAdd)))
                .then(Commands.literal("remove")
                    .then(Commands.argument("name", StringArgumentType.word())
                        .suggests(this::suggestProtected)
                        .executes(this::cmdRemove)))
                .then(Commands.literal("admins")
                    .requires(this::isOpOrAdmin)
                    .then(Commands.literal("list")
                        .executes(this::cmdAdminsList))
                    .then(Commands.literal("add")
                        .then(Commands.argument("name", StringArgumentType.word())
                            .suggests(this::suggestPlayers)
                            .executes(this::cmdAdminsAdd)))
                    .then(Commands.literal("remove")
                        .then(Commands.argument("name", StringArgumentType.word())
                            .suggests(this::suggestAdmins)
                            .executes(this::cmdAdminsRemove)))
                    .executes(cmdAdminsUsage))
        );
    }

    /**
     * Runs when "/playerprotect admins" is given with no further argument. As a field it is set
     * before onRegisterCommands can be called.
     */
    private final Command<CommandSourceStack> cmdAdminsUsage = ctx -> {
        ctx.getSource().sendSuccess(() -> Component.literal("§eUsage: /playerprotect list|add <name>|remove <name>"), false);
        return 1;
    };

    private boolean isOpOrAdmin(CommandSourceStack source) {
        return isOp(source) || isAdmin(source);
    }

    // Non-admin/non-op players can only add themselves
    private boolean canAddTarget(CommandSourceStack source, String targetName) {
        if (isAdmin(source) || isOp(source)) return true;
        Entity entity = source.getEntity();
        if (entity instanceof ServerPlayer player) {
            // Self-add compares names case-sensitively, unlike the case-insensitive match used
            // when blocking.
            return player.getGameProfile().getName().equals(targetName);
        }
        return false;
    }

    // Only ops and admins can remove players from the list
    private boolean canRemoveTarget(CommandSourceStack source) {
        return isAdmin(source) || isOp(source);
    }

    // ---- Autocomplete suggestions ----

    private CompletableFuture<Suggestions> suggestPlayers(
            CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        // Online names come first and cached offline names follow, and distinct() drops names that
        // appear in both.
        List<String> names = new ArrayList<>();
        // Add online players
        if (serverInstance != null) {
            for (ServerPlayer p : serverInstance.getPlayerList().getPlayers()) {
                names.add(p.getGameProfile().getName());
            }
        }
        // Add offline players from usercache.json
        Path cacheFile = serverInstance.getServerDirectory().resolve("usercache.json");
        if (Files.exists(cacheFile)) {
            try {
                String content = Files.readString(cacheFile);
                // Simple JSON parsing: find "name":"..." entries
                int idx = 0;
                // The offset 7 is the length of the "name": key text. For "name":"Alex" starting
                // at index 10, the search from 17 finds the opening quote at 17, so start is 18,
                // end is 22, and "Alex" is added. If no quote follows, indexOf returns -1, start
                // becomes 0, and the start > 0 test skips the entry.
                while ((idx = content.indexOf("\"name\":", idx)) >= 0) {
                    int start = content.indexOf('"', idx + 7) + 1;
                    int end = content.indexOf('"', start);
                    if (start > 0 && end > start) {
                        names.add(content.substring(start, end));
                    }
                    idx = end;
                }
            } catch (IOException e) {
                System.err.println("[PlayerBlocker] Failed to read usercache.json: " + e.getMessage());
            }
        }
        return SharedSuggestionProvider.suggest(names.stream().distinct(), builder);
    }

    private CompletableFuture<Suggestions> suggestProtected(
            CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        return SharedSuggestionProvider.suggest(PROTECTED, builder);
    }

    private CompletableFuture<Suggestions> suggestAdmins(
            CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        return SharedSuggestionProvider.suggest(ADMINS, builder);
    }

    // ---- Protection commands ----

    private int cmdList(CommandContext<CommandSourceStack> ctx) {
        if (PROTECTED.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.literal("§eNo protected player names"), false);
        } else {
            ctx.getSource().sendSuccess(() -> Component.literal("§eProtected player names:"), false);
            // Sorted output gives a stable order, since the HashSet itself has none; false keeps
            // this listing out of operator broadcasts and the log.
            PROTECTED.stream().sorted().forEach(name ->
                ctx.getSource().sendSuccess(() -> Component.literal(" §7- §f" + name), false));
        }
        return 1;
    }

    private int cmdAdd(CommandContext<CommandSourceStack> ctx) {
        String name = StringArgumentType.getString(ctx, "name");
        // Returns 0 on a denied permission, but 1 after a duplicate add, even though that path
        // also reports a failure.
        if (!canAddTarget(ctx.getSource(), name)) {
            ctx.getSource().sendFailure(Component.literal("§cYou can only add yourself to the protection list"));
            return 0;
        }
        // Set.add returns false for an exact duplicate, so the file is rewritten only when the set
        // actually changed.
        if (PROTECTED.add(name)) {
            saveConfig();
            // true lets the game relay this feedback to other operators and the server log.
            ctx.getSource().sendSuccess(() -> Component.literal("§aAdded " + name + " to protection list"), true);
        } else {
            ctx.getSource().sendFailure(Component.literal(name + " is already protected"));
        }
        return 1;
    }

    private int cmdRemove(CommandContext<CommandSourceStack> ctx) {
        if (!canRemoveTarget(ctx.getSource())) {
            ctx.getSource().sendFailure(Component.literal("§cOnly ops and admins can remove protection"));
            return 0;
        }
        String name = StringArgumentType.getString(ctx, "name");
        // Removal needs the exact case used when the name was added; the remove suggestions offer
        // the stored spellings.
        if (PROTECTED.remove(name)) {
            saveConfig();
            ctx.getSource().sendSuccess(() -> Component.literal("§aRemoved " + name + " from protection list"), true);
        } else {
            ctx.getSource().sendFailure(Component.literal(name + " is not in the protection list"));
        }
        return 1;
    }

    // ---- Admin commands ----

    private int cmdAdminsList(CommandContext<CommandSourceStack> ctx) {
        if (ADMINS.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.literal("§eNo additional admins configured"), false);
        } else {
            ctx.getSource().sendSuccess(() -> Component.literal("§ePlayerBlocker admins:"), false);
            ADMINS.stream().sorted().forEach(name ->
                ctx.getSource().sendSuccess(() -> Component.literal(" §7- §f" + name), false));
        }
        return 1;
    }

    private int cmdAdminsAdd(CommandContext<CommandSourceStack> ctx) {
        String name = StringArgumentType.getString(ctx, "name");
        // No permission check happens here; access relies only on the requires clause of the
        // admins node.
        if (ADMINS.add(name)) {
            saveAdmins();
            ctx.getSource().sendSuccess(() -> Component.literal("§aAdded " + name + " as admin"), true);
        } else {
            ctx.getSource().sendFailure(Component.literal(name + " is already an admin"));
        }
        return 1;
    }

    private int cmdAdminsRemove(CommandContext<CommandSourceStack> ctx) {
        String name = StringArgumentType.getString(ctx, "name");
        // Unlike cmdRemove, this has no permission check of its own; the admins node's requires
        // clause is the only gate, and no check stops an admin from removing themselves.
        if (ADMINS.remove(name)) {
            saveAdmins();
            ctx.getSource().sendSuccess(() -> Component.literal("§aRemoved " + name + " from admins"), true);
        } else {
            ctx.getSource().sendFailure(Component.literal(name + " is not an admin"));
        }
        return 1;
    }

    // ---- Persistence ----

    private void loadConfig() {
        PROTECTED.clear();
        if (configFile != null && Files.exists(configFile)) {
            try {
                String content = Files.readString(configFile).trim();
                // Only the text between the outer brackets is read, and each pair of quotes yields
                // one name. For ["A","B"], the inner text is "A","B": quotes at 0 and 2 give A,
                // then the search from 3 finds quotes at 4 and 6, giving B. Content not wrapped in
                // brackets leaves the set empty and does not rewrite the file.
                if (content.startsWith("[") && content.endsWith("]")) {
                    content = content.substring(1, content.length() - 1).trim();
                    if (!content.isEmpty()) {
                        int idx = 0;
                        while ((idx = content.indexOf('"', idx)) >= 0) {
                            int start = idx + 1;
                            int end = content.indexOf('"', start);
                            // An unmatched opening quote ends parsing, keeping names already read.
                            if (end < 0) break;
                            if (end >= start) {
                                PROTECTED.add(content.substring(start, end));
                            }
                            idx = end + 1;
                        }
                    }
                }
            } catch (IOException e) {
                // On a read failure the set stays empty and the file is left untouched.
                System.err.println("[PlayerBlocker] Failed to load config: " + e.getMessage());
            }
        } else {
            // A missing file is replaced with five default names, which are saved at once so the
            // file exists on the next start.
            PROTECTED.addAll(List.of("Player_Alpha", "OwnerPlayer", "Player_Beta", "Player_Gamma", "Player_Delta"));
            saveConfig();
        }
    }

    private void saveConfig() {
        if (configFile == null) return;
        try {
            Files.createDirectories(configFile.getParent());
            // Names are wrapped in quotes without escaping, and the set's iteration order decides
            // the order written.
            String json = PROTECTED.stream()
                .map(name -> "\"" + name + "\"")
                .collect(Collectors.joining(",", "[", "]"));
            Files.writeString(configFile, json);
        } catch (IOException e) {
            System.err.println("[PlayerBlocker] Failed to save config: " + e.getMessage());
        }
    }

    private void loadAdmins() {
        ADMINS.clear();
        // Parsing follows the same bracket-and-quote scheme as loadConfig, filling ADMINS instead.
        if (adminsFile != null && Files.exists(adminsFile)) {
            try {
                String content = Files.readString(adminsFile).trim();
                if (content.startsWith("[") && content.endsWith("]")) {
                    content = content.substring(1, content.length() - 1).trim();
                    if (!content.isEmpty()) {
                        int idx = 0;
                        while ((idx = content.indexOf('"', idx)) >= 0) {
                            int start = idx + 1;
                            int end = content.indexOf('"', start);
                            if (end < 0) break;
                            if (end >= start) {
                                ADMINS.add(content.substring(start, end));
                            }
                            idx = end + 1;
                        }
                    }
                }
            } catch (IOException e) {
                System.err.println("[PlayerBlocker] Failed to load admins: " + e.getMessage());
            }
        } else {
            // A missing admins file is seeded with a single default admin and written immediately.
            ADMINS.add("OwnerPlayer");
            saveAdmins();
        }
    }

    private void saveAdmins() {
        if (adminsFile == null) return;
        try {
            Files.createDirectories(adminsFile.getParent());
            // Writes the same unescaped array format that loadAdmins reads back.
            String json = ADMINS.stream()
                .map(name -> "\"" + name + "\"")
                .collect(Collectors.joining(",", "[", "]"));
            Files.writeString(adminsFile, json);
        } catch (IOException e) {
            System.err.println("[PlayerBlocker] Failed to save admins: " + e.getMessage());
        }
    }
}
