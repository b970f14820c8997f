// Stand-in for Minecraft's Component (stand-in host): literal and translatable text with styles.
package net.minecraft.network.chat;

import java.util.List;
import java.util.function.BiConsumer;

public interface Component {
    String getString();
    Style getStyle();
    List<Component> getSiblings();

    /** Stand-in: each piece of text with the style it is shown in (parent styles applied). */
    void visitParts(Style parent, BiConsumer<Style, String> out);
    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
    static MutableComponent empty() { return literal(""); }
}
