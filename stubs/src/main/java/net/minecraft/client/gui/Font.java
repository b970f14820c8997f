// Stand-in for Font (Minecraft 1.21.1): every character 6 px wide (bold 7), 9 px lines, word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Gives each character a fixed width instead of the real font's glyph advances, so the line breaks
 * from split only approximate Minecraft's.
 */
public class Font {
    public final int lineHeight = 9;

    private record Ch(int codePoint, Style style) {
        int width() {
            return style.isBold() ? 7 : 6;
        }
    }

    /**
     * Counts 6 px per code point, ignoring bold and counting § codes, while the real font skips
     * formatting codes and measures each glyph.
     */
    public int width(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }

    public int width(Component text) {
        return width(chars(text));
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    /** Breaks at line breaks, then at the last space that fits (or mid-word); empty text gives no lines. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<Ch> all = chars(text);
        List<FormattedCharSequence> lines = new ArrayList<>();
        if (all.isEmpty()) return lines;
        int start = 0;
        while (start <= all.size()) {
            int end = start;
            while (end < all.size() && all.get(end).codePoint() != '\n') end++;
            int lineStart = start;
            int w = 0;
            int lastSpace = -1;
            for (int i = start; i < end; i++) {
                int cw = all.get(i).width();
                if (w + cw > maxWidth && i > lineStart) {
                    boolean atSpace = lastSpace > lineStart;
                    lines.add(sequence(all.subList(lineStart, atSpace ? lastSpace : i)));
                    lineStart = atSpace ? lastSpace + 1 : i;
                    i = lineStart - 1;
                    w = 0;
                    lastSpace = -1;
                    continue;
                }
                if (all.get(i).codePoint() == ' ') lastSpace = i;
                w += cw;
            }
            lines.add(sequence(all.subList(lineStart, end)));
            start = end + 1;
        }
        return lines;
    }

    private static int width(List<Ch> chars) {
        int w = 0;
        for (Ch ch : chars) w += ch.width();
        return w;
    }

    private static List<Ch> chars(Component text) {
        List<Ch> out = new ArrayList<>();
        text.visitParts(Style.EMPTY, (style, content) -> content.codePoints().forEach(cp -> out.add(new Ch(cp, style))));
        return out;
    }

    /** One line as a component, runs of equal style joined. */
    private static FormattedCharSequence sequence(List<Ch> chars) {
        MutableComponent line = Component.empty();
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < chars.size(); i++) {
            run.appendCodePoint(chars.get(i).codePoint());
            Style style = chars.get(i).style();
            if (i + 1 == chars.size() || !chars.get(i + 1).style().equals(style)) {
                line.append(Component.literal(run.toString()).setStyle(style));
                run.setLength(0);
            }
        }
        return FormattedCharSequence.of(line);
    }
}
