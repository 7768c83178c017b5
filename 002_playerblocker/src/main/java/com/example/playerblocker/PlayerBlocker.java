/*
 * Blocks any parsed "/player" command whose target argument matches a protected name, and adds a
 * "/playerprotect" command that manages the protected list and a separate admin list. The
 * constructor subscribes three listeners. Server start fixes the two file paths and fills both
 * static sets from disk, and the command handlers change those sets and rewrite the matching file
 * after each successful change. Name matching is case-insensitive when blocking but case-sensitive
 * when adding, removing or checking admins.
 */
package com.example.playerblocker;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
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
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.CommandEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@Mod("playerblocker")
public class PlayerBlocker {

    /**
     * Names whose "/player" use is cancelled; stored with their original case, so names differing
     * only in case can both be present.
     */
    private static final Set<String> PROTECTED = new HashSet<>();
    /**
     * Player names treated as admins by isAdmin; the admins subcommands and the remove permission
     * depend on it.
     */
    private static final Set<String> ADMINS = new HashSet<>();
    /**
     * Both stay null until onServerStarting runs, and the save methods return early while they are
     * null.
     */
    private static Path configFile, adminsFile;
    /**
     * Set at server start; suggestPlayers checks it for null because suggestions may be requested
     * before then.
     */
    private static MinecraftServer serverInstance;

    public PlayerBlocker() {
        // Highest priority lets the cancellation in onCommand happen before normal-priority
        // listeners see the event.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, this::onCommand);
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(this::onServerStarting);
        System.out.println("[PlayerBlocker] Loaded");
    }

    private void onServerStarting(ServerStartingEvent event) {
        serverInstance = event.getServer();
        Path configDir = serverInstance.getServerDirectory().resolve("config");
        configFile = configDir.resolve("playerblocker.json");
        adminsFile = configDir.resolve("playerblocker_admins.json");
        // Paths must be assigned before loading, otherwise the loaders would see null paths and
        // reset both sets to their defaults.
        loadConfig();
        loadAdmins();
        System.out.println("[PlayerBlocker] Protected: " + String.join(", ", PROTECTED));
        System.out.println("[PlayerBlocker] Admins: " + String.join(", ", ADMINS));
    }

    /**
     * Only player sources are checked against ADMINS; any other source, such as the console,
     * counts as an admin.
     */
    private boolean isAdmin(CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            return ADMINS.contains(player.getGameProfile().getName());
        }
        return true;
    }

    private boolean isOp(CommandSourceStack source) {
        // Level 2 is the standard operator level for command permissions.
        return source.hasPermission(2);
    }

    /**
     * Walks the parsed context chain, following each redirect child, looking for a context whose
     * first node is named "player" and which has at least one more node. The source text covered
     * by that second node is the candidate name. For input "player Bravo_Owl spawn", the second
     * node's range yields "Bravo_Owl". The first protected candidate stops the search.
     */
    private void onCommand(CommandEvent event) {
        String input = event.getParseResults().getReader().getString();
        String target = null;
        for (CommandContextBuilder<CommandSourceStack> c = event.getParseResults().getContext(); c != null; c = c.getChild()) {
            List<ParsedCommandNode<CommandSourceStack>> nodes = c.getNodes();
            if (nodes.size() >= 2 && "player".equalsIgnoreCase(nodes.get(0).getNode().getName())) {
                String candidate = nodes.get(1).getRange().get(input).trim();
                if (isProtectedName(candidate)) {
                    target = candidate;
                    break;
                }
            }
        }
        // Only the command is cancelled; a message is sent only when the sender is a player, so
        // other sources are refused silently.
        if (target != null) {
            event.setCanceled(true);
            if (event.getParseResults().getContext().getSource().getEntity() instanceof ServerPlayer player) {
                player.sendSystemMessage(Component.literal("§cCannot use /player on protected name: " + target));
            }
        }
    }

    /**
     * Linear scan rather than contains(), because the comparison must ignore case.
     */
    private boolean isProtectedName(String name) {
        for (String p : PROTECTED) {
            if (p.equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();
        // Builds the full command tree in one registration. The "admins" branch is hidden from
        // sources that are neither operators nor admins. The "list", "add" and "remove" branches
        // have no requirement here; their handlers check permission themselves. Bare
        // "/playerprotect" prints usage.
        d.register(Commands.literal("playerprotect")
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
                .requires(s -> isOp(s) || isAdmin(s))
                .then(Commands.literal("list")
                    .executes(this::cmdAdminsList))
                .then(Commands.literal("add")
                    .then(Commands.argument("name", StringArgumentType.word())
                        .suggests(this::suggestPlayers)
                        .executes(this::cmdAdminsAdd)))
                .then(Commands.literal("remove")
                    .then(Commands.argument("name", StringArgumentType.word())
                        .suggests(this::suggestAdmins)
                        .executes(this::cmdAdminsRemove))))
            .executes(ctx -> {
                ctx.getSource().sendSuccess(() -> Component.literal("§eUsage: /playerprotect list|add <name>|remove <name>"), false);
                return 1;
            }));
    }

    /**
     * Admins, operators and non-player sources may add any name. Any other player may add only
     * their own exact profile name, so "bravo_owl" is refused to player Bravo_Owl.
     */
    private boolean canAddTarget(CommandSourceStack source, String target) {
        if (isAdmin(source)) return true;
        if (isOp(source)) return true;
        if (source.getEntity() instanceof ServerPlayer player) {
            return player.getGameProfile().getName().equals(target);
        }
        return false;
    }

    /**
     * Unlike adding, removal gives no self-service exception.
     */
    private boolean canRemoveTarget(CommandSourceStack source) {
        return isAdmin(source) || isOp(source);
    }

    /**
     * Merges online player names with names read from the server's usercache.json, so offline
     * players are suggested too. Duplicates are removed before suggesting, and read errors leave
     * only the online names.
     */
    private CompletableFuture<Suggestions> suggestPlayers(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder b) {
        List<String> names = new ArrayList<>();
        if (serverInstance != null) {
            for (ServerPlayer p : serverInstance.getPlayerList().getPlayers()) {
                names.add(p.getGameProfile().getName());
            }
            // Parse usercache.json to find offline players
            Path cacheFile = serverInstance.getServerDirectory().resolve("usercache.json");
            if (Files.exists(cacheFile)) {
                try {
                    String content = Files.readString(cacheFile);
                    int idx = 0;
                    // Plain text scan instead of a JSON parser. The 7 skipped characters are the
                    // length of the "name": token itself, and the next quote after it opens the
                    // value.
                    while ((idx = content.indexOf("\"name\":", idx)) >= 0) {
                        int start = content.indexOf('"', idx + 7) + 1;
                        int end = content.indexOf('"', start);
                        // When no opening quote is found, indexOf gives -1, so start becomes 0 and
                        // the entry is skipped.
                        if (start > 0 && end > start) {
                            names.add(content.substring(start, end));
                        }
                        idx = end;
                    }
                } catch (IOException ignored) {}
            }
        }
        return SharedSuggestionProvider.suggest(names.stream().distinct(), b);
    }

    private CompletableFuture<Suggestions> suggestProtected(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder b) {
        return SharedSuggestionProvider.suggest(PROTECTED, b);
    }

    private CompletableFuture<Suggestions> suggestAdmins(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder b) {
        return SharedSuggestionProvider.suggest(ADMINS, b);
    }

    private int cmdList(CommandContext<CommandSourceStack> ctx) {
        if (PROTECTED.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.literal("§eNo protected player names"), false);
        } else {
            ctx.getSource().sendSuccess(() -> Component.literal("§eProtected player names:"), false);
            // Sorted so the listing order does not depend on HashSet iteration order.
            PROTECTED.stream().sorted().forEach(name -> ctx.getSource().sendSuccess(() -> Component.literal("§7 - §f" + name), false));
        }
        return 1;
    }

    /**
     * Reads the name before the permission check because the check compares against it.
     */
    private int cmdAdd(CommandContext<CommandSourceStack> ctx) {
        String name = StringArgumentType.getString(ctx, "name");
        if (!canAddTarget(ctx.getSource(), name)) {
            ctx.getSource().sendFailure(Component.literal("§cYou can only add yourself to the protection list"));
            return 0;
        }
        // Set.add returns false for an exact duplicate, which skips the save and reports an error
        // instead.
        if (PROTECTED.add(name)) {
            saveConfig();
            ctx.getSource().sendSuccess(() -> Component.literal("§aAdded §f" + name + " §ato protected list"), true);
        } else {
            ctx.getSource().sendFailure(Component.literal("§c" + name + " is already protected"));
        }
        // Returns 1 on both outcomes, including the already-protected case.
        return 1;
    }

    private int cmdRemove(CommandContext<CommandSourceStack> ctx) {
        if (!canRemoveTarget(ctx.getSource())) {
            ctx.getSource().sendFailure(Component.literal("§cOnly ops and admins can remove protection"));
            return 0;
        }
        String name = StringArgumentType.getString(ctx, "name");
        // Removal is case-sensitive, so the name must match the stored case exactly.
        if (PROTECTED.remove(name)) {
            saveConfig();
            ctx.getSource().sendSuccess(() -> Component.literal("§aRemoved §f" + name + " §afrom protected list"), true);
        } else {
            ctx.getSource().sendFailure(Component.literal("§c" + name + " is not in the protected list"));
        }
        return 1;
    }

    private int cmdAdminsList(CommandContext<CommandSourceStack> ctx) {
        if (ADMINS.isEmpty()) {
            ctx.getSource().sendSuccess(() -> Component.literal("§eNo additional admins configured"), false);
        } else {
            ctx.getSource().sendSuccess(() -> Component.literal("§ePlayerBlocker admins:"), false);
            ADMINS.stream().sorted().forEach(name -> ctx.getSource().sendSuccess(() -> Component.literal("§7 - §f" + name), false));
        }
        return 1;
    }

    /**
     * No extra permission check here; access is controlled only by the requires() guard on the
     * admins branch.
     */
    private int cmdAdminsAdd(CommandContext<CommandSourceStack> ctx) {
        String name = StringArgumentType.getString(ctx, "name");
        if (ADMINS.add(name)) {
            saveAdmins();
            ctx.getSource().sendSuccess(() -> Component.literal("§aAdded §f" + name + " §aas PlayerBlocker admin"), true);
        } else {
            ctx.getSource().sendFailure(Component.literal("§c" + name + " is already an admin"));
        }
        return 1;
    }

    /**
     * Removing the last admin is allowed and leaves ADMINS empty, which cmdAdminsList reports as
     * no admins.
     */
    private int cmdAdminsRemove(CommandContext<CommandSourceStack> ctx) {
        String name = StringArgumentType.getString(ctx, "name");
        if (ADMINS.remove(name)) {
            saveAdmins();
            ctx.getSource().sendSuccess(() -> Component.literal("§aRemoved §f" + name + " §afrom admins"), true);
        } else {
            ctx.getSource().sendFailure(Component.literal("§c" + name + " is not an admin"));
        }
        return 1;
    }

    /**
     * Clears first so a reload replaces the set rather than merging into it.
     */
    private void loadConfig() {
        PROTECTED.clear();
        // A missing file gets a fixed set of five default names, which is written out at once so
        // the file exists from then on.
        if (configFile == null || !Files.exists(configFile)) {
            PROTECTED.addAll(List.of("Alpha_Fox", "Bravo_Owl", "Cedar_Lynx", "Delta_Wren", "Ember_Moth"));
            saveConfig(); return;
        }
        try {
            String json = Files.readString(configFile).trim();
            // Content without the outer brackets is ignored, leaving the set empty without an
            // error message.
            if (json.startsWith("[") && json.endsWith("]")) {
                String inner = json.substring(1, json.length() - 1).trim();
                if (!inner.isEmpty()) {
                    int idx = 0;
                    // Pairs quotes left to right. For the inner text "A","B", the first pair gives
                    // A and scanning resumes after its closing quote, then the next pair gives B.
                    // Empty quoted strings are skipped, and an unpaired final quote ends the loop.
                    while ((idx = inner.indexOf('"', idx)) >= 0) {
                        int start = idx + 1, end = inner.indexOf('"', start);
                        if (end < 0) break;
                        if (end > start) PROTECTED.add(inner.substring(start, end));
                        idx = end + 1;
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("[PlayerBlocker] Failed to load config: " + e.getMessage());
        }
    }

    private void saveConfig() {
        if (configFile == null) return;
        try {
            Files.createDirectories(configFile.getParent());
            // Writes the same bracketed, comma-separated list of quoted names that loadConfig
            // reads back. The order follows set iteration.
            Files.writeString(configFile, PROTECTED.stream().map(n -> "\"" + n + "\"").collect(Collectors.joining(",", "[", "]")));
        } catch (IOException e) {
            System.err.println("[PlayerBlocker] Failed to save config: " + e.getMessage());
        }
    }

    /**
     * Same parsing as loadConfig, applied to the admins file and ADMINS.
     */
    private void loadAdmins() {
        ADMINS.clear();
        // A missing file starts with a single default admin, which is saved immediately.
        if (adminsFile == null || !Files.exists(adminsFile)) {
            ADMINS.add("Bravo_Owl"); saveAdmins(); return;
        }
        try {
            String json = Files.readString(adminsFile).trim();
            if (json.startsWith("[") && json.endsWith("]")) {
                String inner = json.substring(1, json.length() - 1).trim();
                if (!inner.isEmpty()) {
                    int idx = 0;
                    while ((idx = inner.indexOf('"', idx)) >= 0) {
                        int start = idx + 1, end = inner.indexOf('"', start);
                        if (end < 0) break;
                        if (end > start) ADMINS.add(inner.substring(start, end));
                        idx = end + 1;
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("[PlayerBlocker] Failed to load admins: " + e.getMessage());
        }
    }

    /**
     * Creates the config directory if needed, then overwrites the whole file with the current
     * contents of ADMINS.
     */
    private void saveAdmins() {
        if (adminsFile == null) return;
        try {
            Files.createDirectories(adminsFile.getParent());
            Files.writeString(adminsFile, ADMINS.stream().map(n -> "\"" + n + "\"").collect(Collectors.joining(",", "[", "]")));
        } catch (IOException e) {
            System.err.println("[PlayerBlocker] Failed to save admins: " + e.getMessage());
        }
    }
}
