// Stand-in for GuiGraphics (Minecraft 1.21.1): draws nothing, records the strings, items, blits and fills asked for.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Records calls instead of drawing: fill only counts, flush does nothing, and the recorded
 * positions ignore the pose stack, unlike Minecraft, which renders through it.
 */
public class GuiGraphics {
    /** Stand-in record of one drawn string, with its position (before the pose) and colour. */
    public record Text(String text, int x, int y, int color) {}

    /** Stand-in record of one textured rectangle. */
    public record Blit(ResourceLocation texture, int x, int y, int width, int height) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    public int fills;
    private final PoseStack pose = new PoseStack();

    /** Stand-in: the drawn strings in order. */
    public List<String> strings() {
        return texts.stream().map(Text::text).toList();
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * Returns x plus 6 px per char, where the real drawString returns the end x from the font's
     * own widths.
     */
    private int text(String s, int x, int y, int color) {
        texts.add(new Text(s, x, y, color));
        return x + s.length() * 6;
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return text(text, x, y, color);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return text(text.getString(), x, y, color);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return text(text.text().getString(), x, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        text(text.getString(), x - font.width(text) / 2, y, color);
    }

    /**
     * Records the text at a fixed offset from the mouse, where Minecraft draws a framed box moved
     * to stay on screen.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        text(text.getString(), mouseX + 12, mouseY - 12, 0xFFFFFF);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        for (int i = 0; i < lines.size(); i++) text(lines.get(i).getString(), mouseX + 12, mouseY - 12 + i * 10, 0xFFFFFF);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        fills++;
    }

    public void blit(ResourceLocation atlas, int x, int y, int uOffset, int vOffset, int uWidth, int vHeight) {
        blits.add(new Blit(atlas, x, y, uWidth, vHeight));
    }

    public void blit(ResourceLocation atlas, int x, int y, int width, int height, float uOffset, float vOffset,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
        blits.add(new Blit(atlas, x, y, width, height));
    }

    public void blitSprite(ResourceLocation sprite, int textureWidth, int textureHeight, int uPosition,
            int vPosition, int x, int y, int uWidth, int vHeight) {
        blits.add(new Blit(sprite, x, y, uWidth, vHeight));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        items.add(stack);
    }

    public void renderFakeItem(ItemStack stack, int x, int y) {
        items.add(stack);
    }

    public void flush() {
    }
}
