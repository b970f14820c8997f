// Stand-in for FML's mod loading (stand-in host): finds the @Mod classes, constructs them and posts the registration events.
package net.neoforged.fml;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import de.maxhenkel.voicechat.Voicechat;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.spongepowered.asm.mixin.MixinEnvironment;

public final class ModLoader {
    // Data components come before items, as in the game's own registration order.
    private static final List<Registry<?>> REGISTRIES = List.of(NeoForgeRegistries.ATTACHMENT_TYPES,
            BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
            BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.MENU);
    private static List<ModContainer> mods;

    /** Loads the mods of every class path directory with a META-INF/neoforge.mods.toml, once per JVM, as the client. */
    public static synchronized List<ModContainer> load() {
        if (mods != null) return mods;
        mods = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        try {
            for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Path root = Paths.get(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        // Only classes whose bytes name the annotations are loaded (never a mixin class).
                        String bytes = new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1);
                        if (!bytes.contains("Lnet/neoforged/fml/common/")) continue;
                        String rel = root.relativize(f).toString().replace('\\', '/');
                        Class<?> c = Class.forName(rel.substring(0, rel.length() - 6).replace('/', '.'));
                        if (c.isAnnotationPresent(Mod.class)) {
                            mods.add(construct(c));
                            // The voice chat mod, present in this host, picks up the mod's plugins.
                            Voicechat.start(c.getPackageName());
                        }
                        if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(c);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
        for (Class<?> c : subscribers) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            for (ModContainer mod : mods) {
                // An empty modid matches every loaded mod here, so such a class is registered once
                // per mod; in NeoForge it means the mod whose file holds the class.
                if (List.of(s.value()).contains(Dist.CLIENT) && (s.modid().isEmpty() || s.modid().equals(mod.getModId()))) {
                    (s.bus() == EventBusSubscriber.Bus.MOD ? mod.getEventBus() : NeoForge.EVENT_BUS).register(c);
                }
            }
        }
        for (ModContainer mod : mods) {
            // Only the registries listed above get a RegisterEvent here; NeoForge posts one for
            // every registry.
            for (Registry<?> r : REGISTRIES) mod.getEventBus().post(new RegisterEvent(r.key(), r));
            mod.getEventBus().post(new RegisterPayloadHandlersEvent());
            mod.getEventBus().post(new RegisterMenuScreensEvent());
        }
        return mods;
    }

    /** Stand-in: a new game whose one player has joined with the client connected. */
    public static ServerPlayer startGame(String playerName) {
        load();
        ServerPlayer player = new ServerPlayer(new ServerLevel(), playerName);
        Minecraft.getInstance().connect(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private static ModContainer construct(Class<?> c) throws Exception {
        IEventBus bus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(c.getAnnotation(Mod.class).value(), bus);
        // Takes the first public constructor and gives any parameter that is not the bus or the
        // container Dist.CLIENT, while FML needs exactly one public constructor and rejects
        // unsupported parameter types.
        var ctor = c.getConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> p = ctor.getParameterTypes()[i];
            args[i] = p == IEventBus.class ? bus : p == ModContainer.class ? container : Dist.CLIENT;
        }
        ctor.newInstance(args);
        return container;
    }

    /** The example start: loads the mods, starts a game and prints what was registered. */
    public static void main(String[] args) {
        load().forEach(m -> System.out.println("mod: " + m.getModId()));
        ServerPlayer player = startGame("Steve");
        for (Registry<?> r : REGISTRIES) {
            r.keySet().stream().filter(id -> !id.getNamespace().equals("minecraft"))
                    .forEach(id -> System.out.println(r.key().location().getPath() + ": " + id));
        }
        PayloadRegistrar.TO_SERVER.keySet().forEach(id -> System.out.println("payload to server: " + id));
        PayloadRegistrar.TO_CLIENT.keySet().forEach(id -> System.out.println("payload to client: " + id));
        MixinEnvironment.getDefaultEnvironment().getMixinConfigs().forEach(c -> System.out.println("mixin config: " + c));
        Voicechat.plugins().forEach(p -> System.out.println("voice chat plugin: " + p.getPluginId()));
        System.out.println(player.getName().getString() + " joined");
    }

    private ModLoader() {}
}
