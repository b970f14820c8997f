// Stand-in for Minecraft's locale Language (stand-in host): en_us strings from every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Loads translations once, on the first getInstance, from lang/en_us.json under each assets folder
 * that is a directory on the class path. Assets inside jars are skipped, and a key found in two
 * files keeps the value from the last file read.
 */
public final class Language {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.load();
        }
        return instance;
    }

    public String getOrDefault(String key) { return strings.getOrDefault(key, key); }
    public boolean has(String key) { return strings.containsKey(key); }

    /** Stand-in: the translated text with %s / %1$s filled. */
    public String format(String key, Object[] args) {
        String pattern = getOrDefault(key);
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep;
            if (m.group(2).equals("%")) {
                rep = "%";
            } else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                rep = i >= 0 && i < args.length ? String.valueOf(args[i]) : "";
            }
            m.appendReplacement(out, Matcher.quoteReplacement(rep));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Reads assets/<ns>/lang/en_us.json of every class path directory (the stand-in runs from directories). */
    private void load() {
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                File[] spaces = url.getProtocol().equals("file") ? new File(url.toURI()).listFiles() : null;
                for (File ns : spaces == null ? new File[0] : spaces) {
                    File f = new File(ns, "lang/en_us.json");
                    if (f.isFile()) try (InputStream in = new FileInputStream(f)) { read(in); }
                }
            }
        } catch (Exception e) { throw new IllegalStateException("Could not read the lang files", e); }
    }

    private void read(InputStream in) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        json.entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
    }
}
