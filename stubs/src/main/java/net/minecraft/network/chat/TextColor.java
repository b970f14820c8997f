// Stand-in for Minecraft's TextColor (stand-in host): an RGB text colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private TextColor(int value) { this.value = value; }
    public static TextColor fromRgb(int rgb) { return new TextColor(rgb & 0xFFFFFF); }

    /**
     * Builds a new unnamed colour each call, where the game returns a cached, named one.
     */
    public static TextColor fromLegacyFormat(ChatFormatting f) {
        return f.getColor() == null ? null : new TextColor(f.getColor());
    }

    public int getValue() { return value; }

    @Override public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }

    @Override public int hashCode() { return value; }
}
