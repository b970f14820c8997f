// Stand-in for Minecraft's FormattedCharSequence (stand-in host): one laid-out line, kept as a component.
package net.minecraft.util;

import net.minecraft.network.chat.Component;

public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = Component::empty;

    /** Stand-in: the line's text with its styles (Font measures and GuiGraphics records it). */
    Component text();
    static FormattedCharSequence of(Component text) { return () -> text; }
}
