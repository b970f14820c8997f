/*
 * Converts a string plus a parallel string of per-character style codes into a chat Component.
 * toComponent scans a range and merges neighbouring characters that share a code into one literal
 * segment. styleOf decodes each code into formatting flags and an optional ChatFormatting colour.
 * paletteRgb exposes a palette entry's RGB.
 */
package com.lormelio.client;

import com.lormelio.util.PaperStyle;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * 把文字与逐位样式码转成分色富文本。样式码低 5 位为粗/斜/下划/删除/混淆，其上为颜色（0 无色，1-16 对应 ChatFormatting id + 1）。
 */
final class PaperText {

    private PaperText() {}

    /** 整段文字转成富文本，相同样式码的连续字符合为一段。 */
    public static MutableComponent toComponent(String text, String styles) {
        return toComponent(text, styles, 0, text.length());
    }

    /** 同上，但只取 [from,to) 一行的文字与样式。 */
    public static MutableComponent toComponent(String text, String styles, int from, int to) {
        MutableComponent out = Component.empty();
        int i = from;
        // Run-length grouping. Codes 0,0,3 produce two segments, "xx" with style 0 and "y" with
        // style 3. An empty range returns an empty component.
        while (i < to) {
            int style = PaperStyle.codeAt(styles, i);
            int j = i + 1;
            while (j < to && PaperStyle.codeAt(styles, j) == style) {
                j++;
            }
            out.append(Component.literal(text.substring(i, j)).setStyle(styleOf(style)));
            i = j;
        }
        return out;
    }

    public static Style styleOf(int style) {
        // The code 67 splits into flag bits 3 and colour 2, and colour 2 maps to ChatFormatting id
        // 1.
        int bits = style & 0x1F;
        int color = style >> 5;
        Style s = Style.EMPTY;
        if ((bits & PaperStyle.BOLD) != 0) {
            s = s.withBold(true);
        }
        if ((bits & PaperStyle.ITALIC) != 0) {
            s = s.withItalic(true);
        }
        if ((bits & PaperStyle.UNDERLINE) != 0) {
            s = s.withUnderlined(true);
        }
        if ((bits & PaperStyle.STRIKETHROUGH) != 0) {
            s = s.withStrikethrough(true);
        }
        if ((bits & PaperStyle.OBFUSCATED) != 0) {
            s = s.withObfuscated(true);
        }
        // A colour of 0, or one above COLOR_COUNT, leaves the style uncoloured.
        if (color >= 1 && color <= PaperStyle.COLOR_COUNT) {
            s = s.withColor(ChatFormatting.getById(color - 1));
        }
        return s;
    }

    /** 调色板色（ChatFormatting id）的 RGB；无颜色时为 0。 */
    public static int paletteRgb(int code) {
        // Formatting entries without a colour report null, which is returned as 0.
        Integer rgb = ChatFormatting.getById(code).getColor();
        return rgb == null ? 0 : rgb;
    }
}
