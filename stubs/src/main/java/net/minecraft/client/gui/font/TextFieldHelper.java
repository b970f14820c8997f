// Stand-in for TextFieldHelper (Minecraft 1.21.1): the clipboard, kept in memory.
package net.minecraft.client.gui.font;

import net.minecraft.client.Minecraft;

public class TextFieldHelper {
    private static String clipboard = "";

    public static String getClipboardContents(Minecraft minecraft) {
        return clipboard;
    }

    public static void setClipboardContents(Minecraft minecraft, String text) {
        clipboard = text;
    }
}
