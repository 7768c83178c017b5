// Stand-in for the Minecraft server and the NeoForge mod loader, not a game (see README.md).
package net.minecraft.server;

import static com.mojang.brigadier.arguments.StringArgumentType.*;
import static net.minecraft.commands.Commands.*;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.*;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Stream;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class MinecraftServer {
    private static final Pattern PLAYER_LINE = Pattern.compile("(\\w+): (.*)");
    private static final ArgumentType<String> ITEM_ID = StringReader::readUnquotedString;
    // A game loads its mods once: these outlive a server, and a later server in the JVM posts only its own events.
    private static final Set<Class<?>> LOADED = new HashSet<>();
    private static final Map<ResourceKey<?>, Map<ResourceLocation, Object>> REGISTRIES = new HashMap<>();
    private static final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private final Path serverDirectory;
    private final PlayerList playerList = new PlayerList();
    private final Set<String> ops = new HashSet<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final StringBuilder output = new StringBuilder();

    public MinecraftServer(Path serverDirectory) { this.serverDirectory = serverDirectory; }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 1 ? args[1] : "run"));
        server.start(args[0]);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            server.run(line);
        }
    }

    public Path getServerDirectory() { return serverDirectory; }
    public PlayerList getPlayerList() { return playerList; }
    /**
     * Ops get 4 and everyone else 0 in this stub, unlike Minecraft, which gives each op the level
     * stored in its op entry.
     */
    public int getPermissionLevel(ServerPlayer player) { return ops.contains(player.getGameProfile().getName()) ? 4 : 0; }

    public void start(String modClassName) throws Exception {
        load(Class.forName(modClassName));
        dispatcher.register(literal("op").requires(s -> s.hasPermission(3)).then(argument("targets", word()).executes(c -> {
            ops.add(getPlayer(getString(c, "targets")).getGameProfile().getName());
            return reply(c, "Made " + getString(c, "targets") + " a server operator");
        })));
        dispatcher.register(literal("execute").requires(s -> s.hasPermission(2)).then(literal("run").redirect(dispatcher.getRoot())));
        dispatcher.register(literal("player").then(argument("player", word()).then(argument("action", word())
            .executes(c -> reply(c, "Ran player " + getString(c, "player") + " " + getString(c, "action"))))));
        dispatcher.register(literal("give").requires(s -> s.hasPermission(2)).then(argument("targets", word()).then(argument("item", ITEM_ID)
            .executes(c -> {
                // Overwrites hotbar slot 0 with a single item, unlike Minecraft's give, which
                // takes a count and adds the stack to free inventory space.
                getPlayer(getString(c, "targets")).getInventory().setItem(0, new ItemStack(item(c)));
                return reply(c, "Gave 1 [" + getString(c, "item") + "] to " + getString(c, "targets"));
            }))));
        dispatcher.register(literal("use").executes(c -> {
            ServerPlayer player = c.getSource().getPlayerOrException();
            ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
            return !stack.isEmpty() && stack.getItem().use(new Level(), player, InteractionHand.MAIN_HAND).consumesAction() ? 1 : 0;
        }));
        ArgumentType<Integer> slot = r -> Integer.parseInt(r.readUnquotedString());
        dispatcher.register(literal("put").then(argument("slot", slot).then(argument("item", ITEM_ID).executes(c -> {
            ServerPlayer player = c.getSource().getPlayerOrException();
            if (player.containerMenu == null || !player.containerMenu.stillValid(player)) throw new IllegalArgumentException("No menu is open");
            player.containerMenu.getSlot(c.getArgument("slot", Integer.class)).set(new ItemStack(item(c)));
            return reply(c, "Put " + getString(c, "item") + " in slot " + c.getArgument("slot", Integer.class));
        }))));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    // Constructs the mod, registers its subscribers and posts the mod bus events, once for the JVM.
    private static void load(Class<?> modClass) throws Exception {
        if (!LOADED.add(modClass)) return;
        IEventBus modBus = BusBuilder.builder().build();
        // Only a constructor with no parameters or one is handled, the one taken as the mod bus,
        // unlike NeoForge, which can also pass ModContainer and Dist in any order.
        if (modClass.getConstructors()[0].getParameterCount() == 1) modClass.getConstructors()[0].newInstance(modBus);
        else modClass.getConstructors()[0].newInstance();
        Path classes = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path root = Files.isDirectory(classes) ? classes : FileSystems.newFileSystem(classes).getPath("/");
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                Class<?> type = Class.forName(root.relativize(file).toString().replace(".class", "").replace('/', '.'), false, modClass.getClassLoader());
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // Registers every annotated class whatever its Dist list, unlike FML, which
                // registers only classes meant for the running side and for this mod.
                if (subscriber != null) (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        // RegisterEvent goes out for these four registries only, unlike NeoForge, which fires it
        // once for each registry.
        for (ResourceKey<? extends Registry<?>> key : List.of(Registries.BLOCK, Registries.ITEM, Registries.SOUND_EVENT, Registries.MENU)) {
            Map<ResourceLocation, Object> entries = REGISTRIES.computeIfAbsent(key, k -> new LinkedHashMap<>());
            modBus.post(new RegisterEvent(key, entries));
            entries.keySet().forEach(id -> System.out.println("Registered " + key.location() + " " + id));
        }
        modBus.post(new RegisterCapabilitiesEvent());
        // Posted on this host in the same load, unlike NeoForge, which fires it only on the
        // client.
        modBus.post(new RegisterMenuScreensEvent(SCREENS));
    }

    // Runs a console line, `Name: command` for a player's, and returns what it printed.
    public String run(String line) {
        output.setLength(0);
        Matcher playerLine = PLAYER_LINE.matcher(line.trim());
        boolean fromPlayer = playerLine.matches();
        CommandSourceStack source = new CommandSourceStack(this, fromPlayer ? getPlayer(playerLine.group(1)) : null);
        String command = (fromPlayer ? playerLine.group(2) : line.trim()).replaceFirst("^/", "");
        boolean suggest = command.endsWith("?");
        ParseResults<CommandSourceStack> parse = dispatcher.parse(suggest ? command.substring(0, command.length() - 1) : command, source);
        try {
            if (suggest) {
                List<String> suggestions = dispatcher.getCompletionSuggestions(parse).join().getList();
                source.sendSuccess(() -> Component.literal("Suggestions: " + String.join(", ", suggestions)), false);
            } else if (!NeoForge.EVENT_BUS.post(new CommandEvent(parse)).isCanceled()) {
                dispatcher.execute(parse);
            }
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
        return output.toString();
    }

    // Formatting codes are left out.
    public void tell(String receiver, Component message) {
        String line = "[" + receiver + "] " + message.getString().replaceAll("§.", "");
        System.out.println(line);
        output.append(line).append('\n');
    }

    private ServerPlayer getPlayer(String name) {
        for (ServerPlayer player : playerList.getPlayers()) if (player.getGameProfile().getName().equals(name)) return player;
        // Any unknown name joins as a new player in this stub, so a target is never missing,
        // unlike Minecraft, where commands fail on players who are not online.
        playerList.getPlayers().add(new ServerPlayer(this, new GameProfile(name)));
        return getPlayer(name);
    }

    // Opens the screen registered for the menu's type, as the client would, and prints what it shows.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void openScreen(ServerPlayer player, AbstractContainerMenu menu, Component title) {
        String name = player.getGameProfile().getName();
        MenuScreens.ScreenConstructor constructor = SCREENS.get(menu.getType());
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) constructor.create(menu, player.getInventory(), title);
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        tell(name, Component.literal("Opened " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\" drawing " + graphics.drawn));
        for (int i = 0; i < menu.slots.size(); i++) {
            ItemStack stack = menu.getSlot(i).getItem();
            if (menu.getSlot(i).container != player.getInventory()) {
                tell(name, Component.literal("Slot " + i + ": " + (stack.isEmpty() ? "empty" : idOf(stack.getItem()))));
            }
        }
    }

    private static Item item(CommandContext<CommandSourceStack> context) {
        Object item = REGISTRIES.getOrDefault(Registries.ITEM, Map.of()).get(ResourceLocation.parse(getString(context, "item")));
        if (item == null) throw new IllegalArgumentException("Unknown item '" + getString(context, "item") + "'");
        return (Item) item;
    }

    private static ResourceLocation idOf(Item item) {
        return REGISTRIES.get(Registries.ITEM).entrySet().stream().filter(e -> e.getValue() == item).findFirst().orElseThrow().getKey();
    }

    private static int reply(CommandContext<CommandSourceStack> context, String message) {
        context.getSource().sendSuccess(() -> Component.literal(message), true);
        return 1;
    }
}
