package com.lormelio.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Shared geometry and frame rendering for the paper page UI. Content is drawn in logical page
 * units (scale 1); a {@link Layout} scales the whole page uniformly to fit the window.
 */
final class PaperPage {
    static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("langsystem", "textures/gui/language_book_edit.png");
    /**
     * The texture is 130 x 164 but the logical page is 168 x 204. draw stretches the whole texture
     * onto the layout rectangle.
     */
    static final int TEXTURE_WIDTH = 130;

    static final int TEXTURE_HEIGHT = 164;
    static final int WIDTH = 168;

    static final int HEIGHT = 204;
    /**
     * Logical inset of the text grid from the page frame's outer corner.
     */
    static final int TEXT_X_OFFSET = 16;
    static final int TEXT_Y_OFFSET = 12;
    /**
     * Logical text area width; lines are word-wrapped to it.
     */
    static final int TEXT_WIDTH = 136;
    static final int LINES = 19;
    static final int LINE_HEIGHT = 9;
    /**
     * Scale factor applied to the button and margin sizes.
     */
    static final float UI_SCALE = 1.5F;
    /**
     * At UI_SCALE 1.5: gap 3, button height 30, side room 126, vertical margin 18.
     */
    static final int BUTTON_GAP = Math.round(2 * UI_SCALE);

    static final int BUTTON_HEIGHT = Math.round(20 * UI_SCALE);
    private static final int SIDE_ROOM = Math.round(84 * UI_SCALE);
    private static final int VERTICAL_MARGIN = Math.round(12 * UI_SCALE);
    private static final float MIN_ZOOM = 0.6F;
    private static final float MAX_ZOOM = 1.5F;

    private PaperPage() {
    }

    /**
     * The page content rectangle, positioned and zoomed within the window.
     */
    record Layout(int x, int y, float zoom, int width, int height) {
        /**
         * Y coordinate of the button row below the page.
         */
        int buttonY() {
            // The button row starts 3 px below the page's bottom edge.
            return y + height + BUTTON_GAP;
        }

        int centerX() {
            return x + width / 2;
        }

        /**
         * Converts a window-space mouse coordinate into the page's logical space.
         */
        double logicalX(double mouseX) {
            // Inverse of begin's translate and scale.
            return (mouseX - x) / zoom;
        }

        double logicalY(double mouseY) {
            return (mouseY - y) / zoom;
        }

        boolean contains(double mouseX, double mouseY) {
            // Half-open bounds: the right and bottom edges are outside.
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        }

        /**
         * Opens a scaled drawing group; draw logical (scale-1) content, then {@link #end}.
         */
        void begin(GuiGraphics graphics) {
            graphics.pose().pushPose();
            graphics.pose().translate(x, y, 0);
            graphics.pose().scale(zoom, zoom, 1);
        }

        void end(GuiGraphics graphics) {
            graphics.pose().popPose();
        }
    }

    /**
     * Fits the page — including the button row below it — to the window, with the zoom clamped
     * between the minimum and maximum.
     */
    static Layout layout(int screenWidth, int screenHeight) {
        // Example for a 480 x 270 window: byHeight = 219 / 204 ≈ 1.074 and byWidth = 228 / 168 ≈
        // 1.357, so zoom ≈ 1.074. That gives page 180 x 219 at x 150, y 9.
        float byHeight = (screenHeight - BUTTON_GAP - BUTTON_HEIGHT - VERTICAL_MARGIN) / (float) HEIGHT;
        float byWidth = (screenWidth - 2 * SIDE_ROOM) / (float) WIDTH;
        // Because of the 0.6 floor, a very small window can push the page and buttons past its
        // edges.
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(byHeight, byWidth)));
        int width = Math.round(WIDTH * zoom);
        int height = Math.round(HEIGHT * zoom);
        int x = (screenWidth - width) / 2;
        // Centres the page and button row together. The vertical margin only limits the zoom.
        int y = (screenHeight - height - BUTTON_GAP - BUTTON_HEIGHT) / 2;
        return new Layout(x, y, zoom, width, height);
    }

    /**
     * Blits the page texture for {@code layout}.
     */
    static void draw(GuiGraphics graphics, Layout layout) {
        graphics.blit(TEXTURE, layout.x(), layout.y(), layout.width(), layout.height(),
                0, 0, TEXTURE_WIDTH, TEXTURE_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }
}
