// Stand-in for Minecraft's ChatFormatting (stand-in host): the 16 colours and the format codes.
package net.minecraft;

/**
 * Holds only an id and a colour for each entry, without the formatting code characters the real
 * enum carries.
 */
public enum ChatFormatting {
    BLACK(0, 0x000000), DARK_BLUE(1, 0x0000AA), DARK_GREEN(2, 0x00AA00), DARK_AQUA(3, 0x00AAAA),
    DARK_RED(4, 0xAA0000), DARK_PURPLE(5, 0xAA00AA), GOLD(6, 0xFFAA00), GRAY(7, 0xAAAAAA),
    DARK_GRAY(8, 0x555555), BLUE(9, 0x5555FF), GREEN(10, 0x55FF55), AQUA(11, 0x55FFFF),
    RED(12, 0xFF5555), LIGHT_PURPLE(13, 0xFF55FF), YELLOW(14, 0xFFFF55), WHITE(15, 0xFFFFFF),
    OBFUSCATED(-1, null), BOLD(-1, null), STRIKETHROUGH(-1, null), UNDERLINE(-1, null), ITALIC(-1, null),
    RESET(-1, null);
    private final int id;
    private final Integer color;

    ChatFormatting(int id, Integer color) {
        this.id = id;
        this.color = color;
    }

    public static ChatFormatting getById(int id) {
        if (id < 0) return RESET;
        for (ChatFormatting f : values()) { if (f.id == id) return f; }
        return null;
    }

    public int getId() { return id; }
    public Integer getColor() { return color; }
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
