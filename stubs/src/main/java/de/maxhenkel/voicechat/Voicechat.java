// Stand-in for the Simple Voice Chat mod (voice chat host): loads @ForgeVoicechatPlugin plugins and posts microphone packets to them.
package de.maxhenkel.voicechat;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.Event;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

public final class Voicechat {
    private static final String MARK = "L" + ForgeVoicechatPlugin.class.getName().replace('.', '/') + ";";
    private static final List<Object[]> LISTENERS = new ArrayList<>();
    private static final List<VoicechatPlugin> PLUGINS = new ArrayList<>();

    private Voicechat() {
    }

    /** Names of the classes in the package (and below) whose class file carries @ForgeVoicechatPlugin; none is loaded. */
    public static List<String> findPlugins(String packageName) throws Exception {
        String dir = packageName.replace('.', '/');
        List<String> found = new ArrayList<>();
        Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources(dir);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            Path base = Path.of(url.toURI());
            Path root = base;
            for (String ignored : dir.split("/")) root = root.getParent();
            try (Stream<Path> files = Files.walk(base)) {
                for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    check(root.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p), found);
                }
            }
        }
        return found;
    }

    private static void check(String path, byte[] bytes, List<String> found) {
        if (new String(bytes, StandardCharsets.ISO_8859_1).contains(MARK)) {
            found.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }

    /** Loads the plugins as the voice chat mod does: construct, initialize, registerEvents. */
    public static List<VoicechatPlugin> loadPlugins(List<String> classNames) throws Exception {
        List<VoicechatPlugin> loaded = new ArrayList<>();
        for (String name : classNames) {
            Class<?> type = Class.forName(name, true, Thread.currentThread().getContextClassLoader());
            if (!type.isAnnotationPresent(ForgeVoicechatPlugin.class)) continue;
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            VoicechatPlugin plugin = (VoicechatPlugin) ctor.newInstance();
            // Plugins get an API object with no methods, where Simple Voice Chat passes its full
            // server API.
            plugin.initialize(new VoicechatApi() { });
            plugin.registerEvents(new EventRegistration() {
                @Override
                public <T extends Event> void registerEvent(Class<T> eventClass, Consumer<T> onEvent) {
                    LISTENERS.add(new Object[] {eventClass, onEvent});
                }
            });
            loaded.add(plugin);
        }
        PLUGINS.addAll(loaded);
        return loaded;
    }

    /** Starts the voice chat server afresh with the plugins found in the package. */
    public static List<VoicechatPlugin> start(String packageName) throws Exception {
        reset();
        return loadPlugins(findPlugins(packageName));
    }

    public static List<VoicechatPlugin> plugins() {
        return List.copyOf(PLUGINS);
    }

    /** Forgets all plugins and listeners. */
    public static void reset() {
        PLUGINS.clear();
        LISTENERS.clear();
    }

    /** Posts one microphone packet from the player (a net.minecraft.server.level.ServerPlayer, or null); true when it was cancelled. */
    public static boolean microphonePacket(Object player) {
        Packet event = new Packet(player == null ? null : () -> () -> player);
        post(event);
        return event.cancelled;
    }

    @SuppressWarnings("unchecked")
    private static void post(Event event) {
        for (Object[] listener : List.copyOf(LISTENERS)) {
            if (((Class<?>) listener[0]).isInstance(event)) ((Consumer<Event>) listener[1]).accept(event);
        }
    }

    private static final class Packet implements MicrophonePacketEvent {
        private final VoicechatConnection sender;
        private boolean cancelled;

        Packet(VoicechatConnection sender) {
            this.sender = sender;
        }

        @Override
        public VoicechatConnection getSenderConnection() {
            return sender;
        }

        @Override
        public boolean isCancellable() {
            return true;
        }

        @Override
        public boolean cancel() {
            cancelled = true;
            return true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
