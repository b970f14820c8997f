/*
 * Turns a paper item's stored text into drawable, aligned rows, and also draws the page's embedded
 * photo and hand-drawn strokes. lines converts the text through RuneCipher using the reader's own
 * progress in that language, then splits it at newlines into Line records, each with its own
 * alignment. layout wraps each Line to PaperPage.TEXT_WIDTH. draw then places the resulting rows.
 * Callers therefore run lines, then layout, then draw. Photos and drawings are separate passes,
 * and the drawing is raised in depth so it sits above the text.
 */
package com.lormelio.client;

import com.lormelio.Language;
import com.lormelio.data.ModDataComponents;
import com.lormelio.util.PaperEditor;
import com.lormelio.util.PaperStyle;
import com.lormelio.util.RuneCipher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * 纸张阅读布局：把一篇排版稿切成逐行的分色富文本，按原排版的居左/中/右对齐。版心 136px。
 */
final class PaperReader {

    /** 一个排版行：分色富文本 + 居左/中/右（PaperStyle 对齐值）。 */
    record Line(Component text, int align) {}

    /** 一个视觉行（含自动换行打散出的续行）：渲染用分色字序 + 本行对齐。 */
    record Row(FormattedCharSequence text, int align) {}

    private PaperReader() {}

    /** 排版稿按换行拆成逐行：文字按读者进度译出，对齐值按行号取自 alignments。 */
    static List<Line> lines(ModDataComponents.LanguageText content) {
        // An unknown or missing language id falls back to Language.COMMON rather than failing.
        Language lang = Language.byId(content.languageId()).orElse(Language.COMMON);
        int myProgress = ClientLanguageState.progressOf(lang.id());
        RuneCipher.Mapped shown = RuneCipher.readMapped(
                content.rawText(), lang, content.writerProgress(), myProgress);
        // toComponent reads the style code at the same index as each character of the shown text,
        // so the styles are first remapped against shown.source().
        String styles = PaperStyle.remap(content.styles(), shown.source());
        String text = shown.text();
        List<Line> lines = new ArrayList<>();
        int idx = 0;
        int lineNo = 0;
        // Each pass emits the span up to the next '\n', so the line count is always the newline
        // count plus one. For "ab\ncd" this gives [0,2) and [3,5). A trailing newline or empty
        // text still yields one empty Line.
        while (true) {
            int newline = text.indexOf('\n', idx);
            int end = newline < 0 ? text.length() : newline;
            lines.add(new Line(PaperText.toComponent(text, styles, idx, end),
                    PaperStyle.alignmentAt(content.alignments(), lineNo)));
            if (newline < 0) {
                break;
            }
            idx = newline + 1;
            lineNo++;
        }
        return lines;
    }

    /** 各排版行按 136px 自动换行打散（每个视觉行带回排版行的对齐）。 */
    static List<Row> layout(Font font, List<Line> lines) {
        List<Row> rows = new ArrayList<>();
        for (Line line : lines) {
            List<FormattedCharSequence> wrapped = font.split(line.text(), PaperPage.TEXT_WIDTH);
            // font.split returns nothing for an empty line, so an empty Row is added to keep the
            // blank line's vertical space.
            if (wrapped.isEmpty()) {
                rows.add(new Row(FormattedCharSequence.EMPTY, line.align()));
            }
            for (FormattedCharSequence row : wrapped) {
                rows.add(new Row(row, line.align()));
            }
        }
        return rows;
    }

    /** 从 rows[0] 起最多绘 maxRows 行，按各自对齐在版心内定位。 */
    static void draw(GuiGraphics graphics, Font font, List<Row> rows, int left, int top,
                    int lineHeight, int maxRows, int color) {
        // Rows past maxRows are not drawn.
        int count = Math.min(maxRows, rows.size());
        for (int i = 0; i < count; i++) {
            Row row = rows.get(i);
            // The leftover width is clamped at 0 so an overlong row never gets a negative offset.
            // A 100px row in the 136px area leaves 36, which gives 18 when centred and 36 when
            // right-aligned.
            int free = Math.max(0, PaperPage.TEXT_WIDTH - font.width(row.text()));
            // 1 = 居中，2 = 居右，其余居左
            int offset = switch (row.align()) {
                case PaperEditor.ALIGN_CENTER -> free / 2;
                case PaperEditor.ALIGN_RIGHT -> free;
                default -> 0;
            };
            graphics.drawString(font, row.text(), left + offset, top + i * lineHeight, color, false);
        }
    }

    /** 绘制页上嵌入照片：占满版心宽、高 15 行；无照片则空操作。 */
    static void drawPhotos(GuiGraphics graphics, ModDataComponents.PagePhoto photo,
                           int left, int top, int lineHeight) {
        if (photo == null) {
            return;
        }
        int w = PaperPage.TEXT_WIDTH;
        // The photo always spans 15 text rows. Its top row comes from photo.line().
        int h = 15 * lineHeight;
        int y = top + photo.line() * lineHeight;
        // 优先按照片渲染；渲染不成时退回居中的物品图标。
        boolean drawn = ExposurePhotoRenderer.render(graphics, photo.photo(), left, y, w, h);
        if (!drawn) {
            int side = Math.min(w, h);
            drawItemSquare(graphics, photo.photo(), left + (w - side) / 2, y + (h - side) / 2, side);
        }
        // Pushes out the buffered draw calls so the photo is submitted before anything drawn
        // afterwards.
        graphics.flush();
    }

    private static void drawItemSquare(GuiGraphics graphics, ItemStack stack, int x, int y, int side) {
        // Items render at 16px, so a side of 136 scales by 8.5. The z of 100 lifts the item in
        // depth.
        float scale = side / 16.0F;
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 100);
        graphics.pose().scale(scale, scale, 1);
        graphics.renderItem(stack, 0, 0);
        graphics.pose().popPose();
    }

    /** 绘制画稿笔迹，抬高到文字之上。 */
    static void drawDrawing(GuiGraphics graphics, ModDataComponents.Drawing drawing) {
        if (drawing == null) {
            return;
        }
        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 200);
        for (ModDataComponents.Stroke stroke : drawing.strokes()) {
            drawStroke(graphics, stroke);
        }
        graphics.pose().popPose();
    }

    private static void drawStroke(GuiGraphics graphics, ModDataComponents.Stroke stroke) {
        // Forces full alpha and keeps only the 24 RGB bits of the stored colour.
        int color = 0xFF000000 | (stroke.color() & 0xFFFFFF);
        // The half-size is at least 1, so every point covers a square of side 2r.
        int r = Math.max(1, stroke.size());
        // MIN_VALUE marks that no previous point exists yet. The first point is stamped alone, and
        // each later point is joined to the one before it.
        int px = Integer.MIN_VALUE;
        int py = 0;
        // 每个点打包为 (x << 16) | y
        for (int packed : stroke.points()) {
            // The arithmetic shift keeps x signed, while y is the unsigned low 16 bits. (30 << 16)
            // | 40 decodes to x=30, y=40.
            int x = packed >> 16;
            int y = packed & 0xFFFF;
            if (px == Integer.MIN_VALUE) {
                graphics.fill(x - r, y - r, x + r, y + r, color);
            } else {
                drawThickLine(graphics, px, py, x, y, r, color);
            }
            px = x;
            py = y;
        }
    }

    /** 沿 (x1,y1)→(x2,y2) 插值盖方块近似粗线。 */
    private static void drawThickLine(GuiGraphics graphics, int x1, int y1, int x2, int y2, int r, int color) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        // Steps equal the rounded segment length and are at least 1, so repeated points avoid
        // division by zero. With dx=3 and dy=4 there are 5 steps, which stamp 6 squares.
        int steps = Math.max(1, (int) Math.round(Math.sqrt((double) dx * dx + (double) dy * dy)));
        for (int i = 0; i <= steps; i++) {
            int x = x1 + dx * i / steps;
            int y = y1 + dy * i / steps;
            graphics.fill(x - r, y - r, x + r, y + r, color);
        }
    }
}
