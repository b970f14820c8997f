// Stand-in for Tooltip (Minecraft 1.21.1): holds its message.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }

    /** Stand-in: the tooltip's text. */
    public Component message() {
        return message;
    }
}
