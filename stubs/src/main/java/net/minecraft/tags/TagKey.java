// Stand-in for Minecraft's TagKey (stand-in host): a tag whose entries come from data/<ns>/tags/<registry>/<path>.json on the class path.
package net.minecraft.tags;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<String, Set<ResourceLocation>> LOADED = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Stand-in: whether the entry with this id is in the tag. */
    public boolean contains(ResourceLocation id) {
        // Minecraft's TagKey holds no entries; here membership is read from class-path JSON on
        // first use and cached for good.
        return entries(registry.location().getPath(), location).contains(id);
    }

    private static Set<ResourceLocation> entries(String dir, ResourceLocation tag) {
        String file = "data/" + tag.getNamespace() + "/tags/" + dir + "/" + tag.getPath() + ".json";
        Set<ResourceLocation> cached = LOADED.get(file);
        if (cached != null) return cached;
        Set<ResourceLocation> out = new HashSet<>();
        try {
            // Vanilla's own entries sit beside this class, so the mod's file of the same tag cannot overwrite them.
            List<URL> urls = new ArrayList<>(Collections.list(TagKey.class.getClassLoader().getResources("net/minecraft/tags/" + file)));
            urls.addAll(Collections.list(TagKey.class.getClassLoader().getResources(file)));
            for (URL url : urls) {
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        // The required flag is ignored and ids are never checked against a
                        // registry.
                        String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (v.startsWith("#")) out.addAll(entries(dir, ResourceLocation.parse(v.substring(1))));
                        else out.add(ResourceLocation.parse(v));
                    }
                }
            }
        } catch (Exception e) { throw new IllegalStateException("Could not read tag " + file, e); }
        LOADED.put(file, out);
        return out;
    }
}
