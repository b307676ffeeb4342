// Stand-in for Forge's mod loader and the game's start: loads the mod as FML does and plays a short single-player session.
package standin.launcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Launcher {
    private static Launcher instance;

    public final String modId;
    public final IEventBus modBus;
    public final Object mod;
    public final List<Class<?>> subscribers = new ArrayList<>();
    public final List<ResourceKey<? extends Registry<?>>> registries;
    public final List<ShaderInstance> shaders;
    public final Map<ResourceLocation, List<ItemStack>> tabEntries = new LinkedHashMap<>();
    public final Map<TagKey<?>, List<?>> tags = new LinkedHashMap<>();
    public final RecipeManager recipes = new RecipeManager();
    public final List<IGlobalLootModifier> lootModifiers = new ArrayList<>();

    /** The mod, loaded once per process (its registries are global, as in the game). */
    public static synchronized Launcher get() {
        if (instance == null) instance = new Launcher();
        return instance;
    }

    private Launcher() {
        Path modRoot = rootOf("META-INF/mods.toml");
        Class<?> modClass = null;
        // When several classes carry @Mod, the last one scanned wins, so only one mod is loaded,
        // whereas FML loads every mod it finds.
        for (Class<?> c : classesUnder(modRoot)) {
            if (c.isAnnotationPresent(Mod.class)) modClass = c;
            if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
        }
        if (modClass == null) throw new IllegalStateException("no @Mod class under " + modRoot);
        modId = modClass.getAnnotation(Mod.class).value();
        ModList.get().loadedIds().add(modId);
        ModLoadingContext.get().setActiveModId(modId);
        modBus = FMLJavaModLoadingContext.get().getModEventBus();
        try {
            mod = modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("could not construct " + modClass.getName(), e);
        }
        for (Class<?> c : subscribers) {
            // The annotation's side and mod id are ignored, so every subscriber is registered; FML
            // registers a subscriber only for its own mod and the running side.
            boolean modBusSubscriber = c.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.MOD;
            (modBusSubscriber ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        registries = RegisterEvent.postAll(modBus);
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.all()));

        FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
        modBus.post(clientSetup);
        clientSetup.runEnqueuedWork();
        RegisterShadersEvent shaderEvent = new RegisterShadersEvent(ResourceProvider.classpath("assets"));
        modBus.post(shaderEvent);
        shaders = shaderEvent.getShaders();

        // Each tab's contents event is posted once, at load; in the game it is posted whenever
        // creative tab contents are rebuilt.
        for (CreativeModeTab tab : BuiltInRegistries.f_279662_) {
            ResourceLocation id = BuiltInRegistries.f_279662_.m_7981_(tab);
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab, ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_279569_, id));
            modBus.post(event);
            tabEntries.put(id, event.getEntries());
        }
        for (VillagerProfession profession : BuiltInRegistries.f_256735_) {
            // Each level's list starts empty, so the table built here holds only the trades the
            // subscribers add; Forge fills these lists with the vanilla trades before posting the
            // event.
            Int2ObjectOpenHashMap<List<VillagerTrades.ItemListing>> trades = new Int2ObjectOpenHashMap<>();
            for (int level = 1; level <= 5; level++) trades.put(level, new ArrayList<>());
            MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession));
            Int2ObjectOpenHashMap<VillagerTrades.ItemListing[]> arrays = new Int2ObjectOpenHashMap<>();
            trades.forEach((level, list) -> arrays.put((int) level, list.toArray(new VillagerTrades.ItemListing[0])));
            VillagerTrades.f_35627_.put(profession, arrays);
        }
        loadData();
    }

    // ---- data: tags, recipes and global loot modifiers, as the server's data packs load them
    private void loadData() {
        // Files are keyed by their path inside a data root, so when two roots hold the same path
        // the one read later replaces the other, tag files included, which the game would merge.
        Map<String, JsonElement> files = new TreeMap<>();
        try {
            for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("data"))) {
                Path root = pathOf(url);
                try (Stream<Path> walk = Files.walk(root)) {
                    for (Path p : (Iterable<Path>) walk.filter(f -> f.toString().endsWith(".json"))::iterator) {
                        try (Reader r = Files.newBufferedReader(p)) {
                            files.put(root.relativize(p).toString().replace('\\', '/'), JsonParser.parseReader(r));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("could not read the data packs", e);
        }
        files.forEach((path, json) -> {
            String[] parts = path.split("/", 4); // namespace, folder, rest
            if (parts.length == 4 && parts[1].equals("tags")) {
                Registry<Object> registry = registryForTagFolder(parts[2]);
                if (registry == null) return;
                ResourceLocation id = new ResourceLocation(parts[0], parts[3].replace(".json", ""));
                List<Object> values = new ArrayList<>();
                for (JsonElement e : json.getAsJsonObject().getAsJsonArray("values")) {
                    // Ids missing from the registry are dropped without error, and only item and
                    // block tag folders are read; the game loads tags for every registry and fails
                    // a tag whose required entry is missing.
                    Object v = registry.m_6612_(new ResourceLocation(e.getAsString())).orElse(null);
                    if (v != null) values.add(v);
                }
                TagKey<Object> key = TagKey.m_203882_(registryKey(parts[2]), id);
                registry.bindTag(key, values);
                tags.put(key, values);
            }
        });
        files.forEach((path, json) -> {
            String[] parts = path.split("/", 3);
            if (parts.length == 3 && parts[1].equals("recipes")) {
                RecipeHolder<?> recipe = RecipeManager.fromJson(new ResourceLocation(parts[0], parts[2].replace(".json", "")), json.getAsJsonObject());
                recipes.add(recipe);
            }
        });
        JsonElement list = files.get("forge/loot_modifiers/global_loot_modifiers.json");
        if (list != null) {
            for (JsonElement entry : list.getAsJsonObject().getAsJsonArray("entries")) {
                ResourceLocation id = new ResourceLocation(entry.getAsString());
                JsonElement json = files.get(id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json");
                if (json == null) throw new IllegalStateException("missing loot modifier " + id);
                lootModifiers.add(IGlobalLootModifier.DIRECT_CODEC.parse(JsonOps.INSTANCE, json)
                        .getOrThrow(false, msg -> { throw new IllegalStateException("bad loot modifier " + id + ": " + msg); }));
            }
        }
        LootContext.GLOBAL_LOOT_MODIFIER_HOOK = (loot, context) -> {
            ObjectArrayList<ItemStack> out = loot;
            for (IGlobalLootModifier modifier : lootModifiers) out = modifier.apply(out, context);
            return out;
        };
    }

    @SuppressWarnings("unchecked")
    private static Registry<Object> registryForTagFolder(String folder) {
        return (Registry<Object>) (Registry<?>) switch (folder) {
            case "items" -> BuiltInRegistries.f_257033_;
            case "blocks" -> BuiltInRegistries.f_256975_;
            default -> null;
        };
    }

    @SuppressWarnings("unchecked")
    private static ResourceKey<? extends Registry<Object>> registryKey(String folder) {
        return (ResourceKey<? extends Registry<Object>>) (ResourceKey<?>) (folder.equals("items")
                ? net.minecraft.core.registries.Registries.f_256913_ : net.minecraft.core.registries.Registries.f_256747_);
    }

    // ---- a world to play in: a server level with one player, and the client's view of it
    public World newWorld() {
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server);
        recipes.all().values().forEach(server.m_129894_()::add);
        ServerPlayer player = new ServerPlayer(level);
        server.m_6846_().add(player);
        level.m_7967_(player);
        Minecraft minecraft = Minecraft.reset();
        minecraft.f_91073_ = new ClientLevel();
        minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_);
        minecraft.f_91073_.m_7967_(minecraft.f_91074_);
        player.client = minecraft;
        // Only trade-selection packets are acted on; every other packet the mod sends is dropped
        // here, where the game's server would handle it.
        minecraft.m_91403_().handler = packet -> { // the server's game packet listener, for the packets the mod sends
            if (packet instanceof net.minecraft.network.protocol.game.ServerboundSelectTradePacket p && player.f_36096_ instanceof net.minecraft.world.inventory.MerchantMenu m && m.m_6875_(player)) {
                m.m_40063_(p.m_134462_());
                m.m_40072_(p.m_134462_());
            }
        };
        return new World(server, level, player, minecraft);
    }

    public record World(MinecraftServer server, ServerLevel level, ServerPlayer player, Minecraft minecraft) {
        /** One game tick: the server (levels, entities, players), then the client tick and a rendered frame. */
        public void tick() {
            // Server and client take turns on one thread, with the server's tick between the
            // client's START and END events, and each tick renders one frame at partial tick 0;
            // the game runs its integrated server on a separate thread.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (minecraft.f_91073_ != null) minecraft.f_91073_.tickTime();
            if (minecraft.f_91080_ != null) minecraft.f_91080_.m_86600_();
            server.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            minecraft.renderFrame(0.0F, 0, 0);
        }
    }

    // ---- class path
    private static Path rootOf(String resource) {
        URL url = Launcher.class.getClassLoader().getResource(resource);
        if (url == null) throw new IllegalStateException(resource + " is not on the class path");
        Path p = pathOf(url);
        for (String ignored : resource.split("/")) p = p.getParent();
        return p;
    }

    private static Path pathOf(URL url) {
        try {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignored) {
                }
            }
            return Paths.get(uri);
        } catch (Exception e) {
            throw new IllegalStateException("cannot open " + url, e);
        }
    }

    private static List<Class<?>> classesUnder(Path root) {
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(root)) {
            for (Path p : (Iterable<Path>) walk.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(p).toString().replace('\\', '/').replace('/', '.').replaceAll("\\.class$", "");
                if (name.contains(".mixin.") || name.endsWith("package-info") || name.endsWith("module-info")) continue;
                out.add(Class.forName(name, false, Launcher.class.getClassLoader()));
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot scan " + root, e);
        }
        return out;
    }

    // ---- the start: load the mod, print what it brought, play a few ticks
    public static void main(String[] args) throws ReflectiveOperationException {
        if (!(Launcher.class.getClassLoader() instanceof MixinLoader)) { // as Forge: the game's classes go through Mixin
            Thread.currentThread().setContextClassLoader(MixinLoader.get());
            MixinLoader.get().loadClass(Launcher.class.getName()).getMethod("main", String[].class).invoke(null, (Object) args);
            return;
        }
        Launcher launcher = get();
        System.out.println("Loaded mod " + launcher.modId + " (" + launcher.mod.getClass().getName() + ")");
        System.out.println("Event subscribers: " + launcher.subscribers.size());
        for (ResourceKey<? extends Registry<?>> key : launcher.registries) {
            @SuppressWarnings("unchecked")
            IForgeRegistry<Object> registry = ForgeRegistries.byKey((ResourceKey<Registry<Object>>) (ResourceKey<?>) key);
            List<String> ids = new ArrayList<>();
            for (Object value : registry) {
                ResourceLocation id = registry.getKey(value);
                if (id != null && id.m_135827_().equals(launcher.modId)) ids.add(id.toString());
            }
            System.out.println("Registry " + key.m_135782_() + ": " + ids);
        }
        launcher.tabEntries.forEach((tab, entries) -> System.out.println("Creative tab " + tab + ": " + entries.size() + " entries " + entries));
        VillagerTrades.f_35627_.forEach((profession, levels) -> {
            StringBuilder line = new StringBuilder("Trades " + BuiltInRegistries.f_256735_.m_7981_(profession) + ":");
            new TreeMap<>(levels).forEach((level, listings) -> line.append(" level ").append(level).append('=').append(listings.length));
            System.out.println(line);
        });
        launcher.tags.forEach((key, values) -> System.out.println("Tag " + key.f_203868_() + ": " + values.size() + " entries"));
        launcher.recipes.all().forEach((id, recipe) -> System.out.println("Recipe " + id + " (" + recipe.f_291008_().getClass().getSimpleName() + ")"));
        launcher.lootModifiers.forEach(m -> System.out.println("Global loot modifier " + m.getClass().getSimpleName()));
        launcher.shaders.forEach(s -> System.out.println("Shader " + s.m_173365_()));
        ModLoadingContext.CONFIGS.forEach(c -> System.out.println("Config " + c.getType() + " " + c.getFileName()));
        System.out.println("Mixin configs: " + org.spongepowered.asm.mixin.MixinEnvironment.getDefaultEnvironment().getMixinConfigs());

        World world = launcher.newWorld();
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 100;
        for (int i = 0; i < ticks; i++) world.tick();
        System.out.println("Played " + ticks + " ticks: game time " + world.level().m_46467_() + ", entities " + world.level().entities().size());
    }
}
