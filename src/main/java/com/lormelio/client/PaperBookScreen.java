/*
 * Shows a list of pages one at a time on the scaled paper frame, with previous, close and next
 * buttons below it. init builds the layout and buttons, then calls layoutPage, which wraps the
 * current page's text into rows and enables or disables the turn buttons. The turn buttons, the
 * arrow and page keys, and the scroll wheel all change the page through turn. render lets
 * renderBackground draw the frame, then draws the page number, rows, photo and drawing in the
 * page's logical coordinates between layout.begin and layout.end.
 */
package com.lormelio.client;

import com.lormelio.data.ModDataComponents;
import com.lormelio.util.PaperEditor;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

/**
 * Read-only viewer for a book of paper pages. Each page is drawn on the paper background by
 * {@link PaperPage}, with its text, photo and drawing rendered by {@link PaperReader}.
 */
public final class PaperBookScreen extends Screen {
    /** One page: its text lines plus a photo and a drawing. */
    record Page(List<PaperReader.Line> lines, ModDataComponents.PagePhoto photo, ModDataComponents.Drawing drawing) {
    }

    private static final int TEXT_HEIGHT = PaperPage.LINES * PaperPage.LINE_HEIGHT;
    private static final int LINE_HEIGHT = PaperPage.LINE_HEIGHT;
    private static final int TEXT_COLOR = 0x000000;
    private static final int LABEL_COLOR = 0x5A3A1A;

    private final List<Page> pages;
    private int index;
    /**
     * Wrapped rows of the current page, cached so that wrapping happens only on init and page
     * turns rather than every frame.
     */
    private List<PaperReader.Row> rows = List.of();
    private Button previous;
    private Button next;
    /**
     * Set in init; both renderBackground and render depend on it.
     */
    private PaperPage.Layout layout;

    PaperBookScreen(List<Page> pages) {
        super(Component.translatable("langsystem.gui.paper_book.title"));
        this.pages = pages;
    }

    @Override
    protected void init() {
        layout = PaperPage.layout(width, height);
        int buttonY = layout.buttonY();
        // At a scale of 1.5, the turn buttons are 30 px wide, the close button 228 px and the gap
        // 6 px.
        int turnWidth = Math.round(20 * PaperPage.UI_SCALE);
        int closeWidth = Math.round(152 * PaperPage.UI_SCALE);
        int gap = Math.round(4 * PaperPage.UI_SCALE);

        // The close button is centred and each turn button sits one gap to its side; with a width
        // of 480 the three buttons start at x 90, 126 and 360.
        previous = addRenderableWidget(Button.builder(Component.literal("<"), b -> turn(-1))
                .bounds(width / 2 - closeWidth / 2 - gap - turnWidth, buttonY, turnWidth,   PaperPage.BUTTON_HEIGHT)
                .build(LangButton::new));
        addRenderableWidget(Button.builder(Component.translatable("langsystem.gui.close"), b -> onClose())
                .bounds(width / 2 - closeWidth / 2, buttonY, closeWidth,   PaperPage.BUTTON_HEIGHT)
                .build(LangButton::new));
        next = addRenderableWidget(Button.builder(Component.literal(">"), b -> turn(1))
                .bounds(width / 2 + closeWidth / 2 + gap, buttonY, turnWidth,   PaperPage.BUTTON_HEIGHT)
                .build(LangButton::new));
        // Must come after the buttons are created, since layoutPage sets the active state of
        // previous and next.
        layoutPage();
    }

    private void turn(int delta) {
        // Clamps to the valid range; with no pages the upper bound is -1, so the max keeps the
        // index at 0.
        int target = Math.max(0, Math.min(pages.size() - 1, index + delta));
        if (target != index) {
            index = target;
            layoutPage();
        }
        // Drops the focus left on the clicked turn button.
        setFocused(null);
    }

    private void layoutPage() {
        // An empty book shows a centred hint, wrapped to the text width, instead of page content.
        if (pages.isEmpty()) {
            List<FormattedCharSequence> hint = font.split(
                    Component.translatable("langsystem.gui.paper_book.empty"), PaperPage.TEXT_WIDTH);
            rows = hint.stream().map(part -> new PaperReader.Row(part, PaperEditor.ALIGN_CENTER)).toList();
        } else {
            rows = PaperReader.layout(font, pages.get(index).lines());
        }
        previous.active = index > 0;
        next.active = index + 1 < pages.size();
    }

    /**
     * Returns null for an empty book, whereas currentDrawing returns the EMPTY drawing instead.
     */
    private ModDataComponents.PagePhoto currentPhoto() {
        return pages.isEmpty() ? null : pages.get(index).photo();
    }

    private ModDataComponents.Drawing currentDrawing() {
        return pages.isEmpty() ? ModDataComponents.Drawing.EMPTY : pages.get(index).drawing();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_PAGE_UP) {
            turn(-1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_RIGHT || keyCode == GLFW.GLFW_KEY_PAGE_DOWN) {
            turn(1);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (scrollY != 0) {
            // Scrolling up (a positive value) goes back a page, and scrolling down goes forward.
            turn(scrollY > 0 ? -1 : 1);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        layout.begin(graphics);
        if (!pages.isEmpty()) {
            // The label is centred on the logical page width at y 12 + 19 * 9 + 7 = 190, just
            // below the text grid.
            graphics.drawCenteredString(font,
                    Component.translatable("langsystem.gui.paper_book.page", index + 1, pages.size()),
                    PaperPage.WIDTH / 2, PaperPage.TEXT_Y_OFFSET + TEXT_HEIGHT + 7, LABEL_COLOR);
        }
        // With no pages, the empty-book hint is drawn further down the page.
        int yOffset = pages.isEmpty() ? 60 : 0;
        PaperReader.draw(graphics, font, rows, PaperPage.TEXT_X_OFFSET, PaperPage.TEXT_Y_OFFSET + yOffset,
                LINE_HEIGHT, PaperPage.LINES, TEXT_COLOR);
        PaperReader.drawPhotos(graphics, currentPhoto(), PaperPage.TEXT_X_OFFSET, PaperPage.TEXT_Y_OFFSET + yOffset, LINE_HEIGHT);
        PaperReader.drawDrawing(graphics, currentDrawing());
        layout.end(graphics);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dims the world first, then blits the scaled page frame; super.render calls this before
        // drawing the widgets.
        renderTransparentBackground(graphics);
        PaperPage.draw(graphics, layout);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps a single-player game running while the book is open.
        return false;
    }
}
