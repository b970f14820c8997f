/*
 * Client screen for editing one paper page: typed text with styles and alignment (held by a
 * PaperEditor), pen strokes, erasing, the writing language, a note and the placement of an
 * optional photo. Keys, palette clicks and format buttons change the editor and then send a
 * SaveLanguageBookPayload with its last flag false, while Save sends the same payload with that
 * flag true. Mouse press, drag and release work as one gesture: the press on the page starts an
 * action chosen by pageMode, drags continue it, and the release commits it. A finished pen line
 * goes out as an AddStrokePayload, and an erasing drag sends the whole remaining drawing once as a
 * SetDrawingPayload. init() must run before tick() or render(), because it builds the layout and
 * the buttons those methods read.
 */
package com.lormelio.client;

import com.lormelio.Language;
import com.lormelio.data.ModDataComponents;
import com.lormelio.item.PaperSupplies;
import com.lormelio.network.AddStrokePayload;
import com.lormelio.network.MovePagePhotoPayload;
import com.lormelio.network.PaperTarget;
import com.lormelio.network.SaveLanguageBookPayload;
import com.lormelio.network.SetDrawingPayload;
import com.lormelio.util.PaperEditor;
import com.lormelio.util.PaperStyle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.font.TextFieldHelper;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Writing screen for a language paper page. What a left click on the
 * page does depends on the page mode:
 *
 * <ul>
 *   <li><b>Text</b> - click to place the caret, drag to select,
 *       shift+click to extend a selection.</li>
 *   <li><b>Pen</b> - drag to draw a line.</li>
 *   <li><b>Erase</b> - drag to erase parts of the drawing.</li>
 * </ul>
 *
 * Edits are sent to the server right away as a draft.
 *
 * <p>Layout: the language column stands to the LEFT of the page and
 * the formatting column to the RIGHT. Button sizes below are
 * multiples of {@link #SCALE}.
 */
public final class LanguageBookEditScreen extends Screen {

    private static final int LINES = PaperPage.LINES;
    private static final int LINE_HEIGHT = PaperPage.LINE_HEIGHT;
    /** Text is drawn in black on a paper page. */
    private static final int TEXT_COLOR = 0x000000;
    /**
     * Every GUI size below is a base size times 1.5 and rounded; for example the language button
     * width is 76 * 1.5 = 114 pixels.
     */
    private static final float SCALE = 1.5F;

    /**
     * 9 pixels between the page and each side column.
     */
    private static final int SIDE_GAP = Math.round(6 * SCALE);

    /**
     * 114 by 21 pixels; a step of 24 leaves a 3-pixel gap between stacked language buttons.
     */
    private static final int LANG_W = Math.round(76 * SCALE);
    private static final int LANG_H = Math.round(14 * SCALE);
    private static final int LANG_STEP = Math.round(16 * SCALE);

    /**
     * Tool buttons are 30 by 24 pixels, placed every 33 pixels across and every 27 pixels down, so
     * neighbours are 3 pixels apart.
     */
    private static final int TOOL_W = Math.round(20 * SCALE);
    private static final int TOOL_H = Math.round(16 * SCALE);
    private static final int TOOL_STEP_X = Math.round(22 * SCALE);
    private static final int TOOL_STEP_Y = Math.round(18 * SCALE);
    /**
     * TOOL_FLAGS, TOOL_KEYS, TOOL_FORMATS and TOOL_LABELS are parallel arrays read by the same
     * index, so any entry added or moved must be changed in all four; index 4 is the one
     * MAGIC_INDEX refers to.
     */
    private static final int[] TOOL_FLAGS = {
            PaperStyle.BOLD, PaperStyle.ITALIC, PaperStyle.UNDERLINE, PaperStyle.STRIKETHROUGH, PaperStyle.OBFUSCATED
    };
    private static final String[] TOOL_KEYS = {
            "bold", "italic", "underline", "strikethrough", "obfuscated"
    };
    private static final ChatFormatting[] TOOL_FORMATS = {
            ChatFormatting.BOLD, ChatFormatting.ITALIC,
            ChatFormatting.UNDERLINE, ChatFormatting.STRIKETHROUGH,
            ChatFormatting.OBFUSCATED
    };
    private static final String[] TOOL_LABELS = {"B", "I", "U", "S", "M"};

    /** The magic button sits in the second row of the triple column. */
    private static final int MAGIC_INDEX = 4;

    /**
     * Parallel to ALIGNMENTS: index i gives the tooltip key for the alignment at the same index.
     */
    private static final String[] ALIGN_KEYS = {"left", "center", "right"};
    private static final int[] ALIGNMENTS = {PaperEditor.ALIGN_LEFT, PaperEditor.ALIGN_CENTER, PaperEditor.ALIGN_RIGHT};

    /** One palette square. */
    private static final int SWATCH = Math.round(12 * SCALE);
    /**
     * A step of 21 around 18-pixel squares leaves 3-pixel gaps; the palette is 4 * 21 - 2 = 82
     * pixels wide, and the slider, note button and photo row use the same width.
     */
    private static final int SWATCH_STEP = Math.round(14 * SCALE);
    private static final int SWATCH_COLUMNS = 4;
    private static final int PALETTE_WIDTH = SWATCH_COLUMNS * SWATCH_STEP - 2;

    /** Number of text lines the photo takes up. */
    private static final int PHOTO_LINES = 15;
    /** Pen color when no palette color is chosen: dark gray. */
    private static final int DRAWING_COLOR = 0x1A1A1A;
    /** Semi-transparent red eraser brush preview. */
    private static final int ERASER_PREVIEW_COLOR = 0x80FF5555;
    /** Semi-transparent gray pen brush preview. */
    private static final int PEN_PREVIEW_COLOR = 0x60333333;
    /**
     * The brush range for both pen and eraser; SizeSlider maps 1..8 onto its 0..1 value.
     */
    private static final int MIN_BRUSH_SIZE = 1;
    private static final int MAX_BRUSH_SIZE = 8;

    /** What a left click on the page does. */
    private enum PageMode { TEXT, DRAW, ERASE }

    /**
     * With free ink the ink limit is not applied, the counter shows a free label and Save is never
     * blocked for ink.
     */
    private final boolean freeInk;
    /**
     * Identifies which paper every payload from this screen applies to.
     */
    private final PaperTarget target;
    /**
     * Replaced by the PaperNoteScreen callback, so reopening the note screen starts from the last
     * saved text.
     */
    private String note;
    /** The photo placed on the page; null if there is none. */
    private ModDataComponents.PagePhoto photo;

    /**
     * Line widths are measured on the component that is actually drawn, so bold or other styled
     * letters count at their rendered width when lines are filled.
     */
    private final PaperEditor editor = new PaperEditor(LINES, PaperPage.TEXT_WIDTH,
            (text, styles) -> font.width(PaperText.toComponent(text, styles)));
    /**
     * Rebuilt in init() from the screen size; it converts mouse positions into page coordinates
     * and wraps page drawing in render().
     */
    private PaperPage.Layout layout;
    /**
     * Read once per init() from the player's inventory; 0 with free ink or when there is no
     * player.
     */
    private int availableInk;
    /**
     * Incremented each tick; render() uses it only to blink the caret.
     */
    private int frame;
    /** True between mouse press on the page and mouse release. */
    private boolean dragging;

    private Button saveButton;
    private Button photoUpButton;
    private Button photoDownButton;

    /** Finished pen lines of the drawing. */
    private final List<ModDataComponents.Stroke> strokes = new ArrayList<>();
    /** Points of the line currently being drawn; null if idle. */
    private List<Integer> currentStroke;
    private PageMode pageMode = PageMode.TEXT;
    /**
     * The pen and eraser each keep their own size; the slider edits whichever one the current mode
     * uses.
     */
    private int penSize = 2;
    private int eraserSize = 3;
    /** True if anything was erased during the current eraser drag. */
    private boolean erasedSomething;
    private Button drawModeButton;
    private Button eraseModeButton;
    private SizeSlider sizeSlider;

    /**
     * languages and languageButtons share indexes: button i belongs to language i, which
     * refreshLanguageButtons() relies on.
     */
    private final List<Language> languages = new ArrayList<>();
    private final List<Button> languageButtons = new ArrayList<>();
    /** Language the text is written in. */
    private Language language;
    private final Button[] toolButtons = new Button[TOOL_FLAGS.length];
    private final Button[] alignButtons = new Button[ALIGNMENTS.length];

    /** 0.0 = thinnest brush, 1.0 = thickest. */
    private final class SizeSlider extends AbstractSliderButton {

        /**
         * Starts at 0.0 and then immediately reads the active tool's size, so the knob and label
         * match the tool from the first frame.
         */
        SizeSlider(int x, int y, int width, int height) {
            super(x, y, width, height, Component.empty(), 0.0);
            syncFromCurrentTool();
        }

        void syncFromCurrentTool() {
            int size = pageMode == PageMode.ERASE ? eraserSize : penSize;
            // Maps size to 0..1; penSize 2 gives (2 - 1) / 7, about 0.143.
            value = (size - MIN_BRUSH_SIZE) / (double) (MAX_BRUSH_SIZE - MIN_BRUSH_SIZE);
            updateMessage();
        }

        private int sizeFromValue() {
            // The inverse mapping, rounded to the nearest whole size: 0.143 * 7 is about 1.0,
            // rounded to 1, plus 1 gives 2 again.
            return MIN_BRUSH_SIZE + (int) Math.round(value * (MAX_BRUSH_SIZE - MIN_BRUSH_SIZE));
        }

        @Override
        protected void updateMessage() {
            String key = pageMode == PageMode.ERASE ? "langsystem.gui.format.eraser_size" : "langsystem.gui.format.pen_size";
            // The label shows the eraser or pen size depending on the current mode, passed as the
            // translation argument.
            setMessage(Component.translatable(key, sizeFromValue()));
        }

        @Override
        protected void applyValue() {
            // Writes the new size back to the tool of the current mode only; the other tool keeps
            // its size.
            if (pageMode == PageMode.ERASE) {
                eraserSize = sizeFromValue();
            } else {
                penSize = sizeFromValue();
            }
        }
    }

    /**
     * Loads a saved draft before the screen is shown; a null draft leaves the editor empty and
     * language null, which initLanguageColumn() then fills in.
     */
    public LanguageBookEditScreen(boolean freeInk, PaperTarget target, String note, ModDataComponents.PagePhoto photo,
                                  ModDataComponents.LanguageText draftContent,
                                  ModDataComponents.Drawing draftDrawing) {
        super(Component.translatable("langsystem.gui.book_edit.title"));
        this.freeInk = freeInk;
        this.target = target;
        this.note = note;
        this.photo = photo;
        // The photo covers PHOTO_LINES lines starting at its line, so that range is reserved in
        // the editor.
        if (photo != null) {
            editor.setReservedRange(photo.line(), photo.line() + PHOTO_LINES);
        }
        if (draftContent != null) {
            editor.loadText(draftContent.rawText(), draftContent.styles(), draftContent.alignments());
            // An unknown language id leaves language unchanged; initLanguageColumn() then replaces
            // a null or unknown value.
            Language.byId(draftContent.languageId()).ifPresent(lang -> language = lang);
        }
        if (draftDrawing != null) {
            strokes.addAll(draftDrawing.strokes());
        }
    }

    /** A language counts as writable from progress 15 on. */
    private boolean writable(Language lang) {
        // Non-writable languages still get a button, but it is inactive.
        return ClientLanguageState.progressOf(lang.id()) >= 15;
    }

    private boolean creative() {
        return minecraft != null && minecraft.player != null && minecraft.player.isCreative();
    }

    @Override
    protected void init() {
        // Runs each time the screen opens or is resized, so everything that depends on screen size
        // or inventory is recomputed here.
        layout = PaperPage.layout(width, height);
        availableInk = freeInk || minecraft == null || minecraft.player == null
                ? 0 : PaperSupplies.totalInk(minecraft.player);
        // Free ink passes -1 instead of the counted ink.
        editor.setInkLimit(freeInk ? -1 : availableInk);
        editor.setAllowMagic(creative());

        int buttonY = layout.buttonY();
        // Save and Cancel are each 147 pixels wide with a 6-pixel gap centred on the screen; with
        // width 400, Save starts at x = 200 - 147 - 3 = 50 and Cancel at x = 203.
        int saveCancelWidth = Math.round(98 * SCALE);
        int saveCancelGap = Math.round(4 * SCALE);
        saveButton = addRenderableWidget(
                Button.builder(Component.translatable("langsystem.gui.book_edit.save"), b -> save())
                        .bounds(width / 2 - saveCancelWidth - saveCancelGap / 2, buttonY, saveCancelWidth, PaperPage.BUTTON_HEIGHT)
                        .build(LangButton::new));
        addRenderableWidget(
                Button.builder(Component.translatable("langsystem.gui.book_edit.cancel"), b -> onClose())
                        .bounds(width / 2 + saveCancelGap / 2, buttonY, saveCancelWidth, PaperPage.BUTTON_HEIGHT)
                        .build(LangButton::new));

        initLanguageColumn();
        initFormatColumn();
    }

    private void initLanguageColumn() {
        // Cleared because init() runs again on resize and would otherwise add a second set of
        // entries.
        languages.clear();
        languageButtons.clear();
        for (ClientLanguageState.Entry entry : ClientLanguageState.entries()) {
            // Entries whose id matches no Language are skipped, so the column lists only known
            // languages.
            Language.byId(entry.languageId()).ifPresent(languages::add);
        }
        // Keeps a draft's language only if this player still has it; otherwise picks a default.
        if (language == null || !languages.contains(language)) {
            language = defaultLanguage();
        }

        // Languages stand to the left, vertically aligned with the page.
        int x = Math.max(2, layout.x() - SIDE_GAP - LANG_W);
        int y = layout.y();
        for (Language lang : languages) {
            Button button = Button.builder(languageLabel(lang), b -> selectLanguage(lang))
                    .bounds(x, y, LANG_W, LANG_H)
                    .build(LangButton::new);
            button.active = writable(lang);
            button.setTooltip(Tooltip.create(Component.translatable(
                    "langsystem.gui.book_edit.language_progress",
                    ClientLanguageState.progressOf(lang.id()))));
            languageButtons.add(addRenderableWidget(button));
            y += LANG_STEP;
        }
        // Sets the marker and color of the selected language now that all buttons exist.
        refreshLanguageButtons();
    }

    /** Prefer the current language, else the first writable one. */
    private Language defaultLanguage() {
        // Order of preference: the client's current language if known and writable, then the first
        // writable one, then the first known one (which may not be writable), and Language.COMMON
        // only when no language is known.
        Language current = Language.byId(ClientLanguageState.current()).orElse(null);
        if (current != null && languages.contains(current) && writable(current)) {
            return current;
        }
        for (Language lang : languages) {
            if (writable(lang)) {
                return lang;
            }
        }
        return languages.isEmpty() ? Language.COMMON : languages.get(0);
    }

    private Component languageLabel(Language lang) {
        Component name = lang.translatable();
        // The selected language gets a marker before its name; the others show the plain name.
        return lang == language ? Component.literal("\u00BB ").append(name) : name;
    }

    private void selectLanguage(Language lang) {
        // No draft is sent here; the new language goes out with the next draft or with Save.
        language = lang;
        refreshLanguageButtons();
        // Drops focus from the clicked button so later keys passed to Screen do not act on it.
        setFocused(null);
    }

    private void refreshLanguageButtons() {
        // Indexes both lists together, so they must stay the same length and order.
        for (int i = 0; i < languageButtons.size(); i++) {
            Language lang = languages.get(i);
            Button button = languageButtons.get(i);
            button.setMessage(languageLabel(lang));
            if (lang == language) {
                button.setFGColor(lang.color());
            } else {
                button.clearFGColor();
            }
        }
    }

    /** Left edge of the formatting column, right next to the page. */
    private int rightX() {
        // Clamped so the palette's right edge stays 2 pixels inside the screen; with the page at x
        // 100 and 250 wide it wants 359, but on a 420-wide screen it gets 420 - 2 - 82 = 336.
        return Math.min(layout.x() + layout.width() + SIDE_GAP, width - 2 - PALETTE_WIDTH);
    }

    private int drawToolsY() {
        // The third row, below the two rows of style tools.
        return layout.y() + 2 * TOOL_STEP_Y;
    }

    /** Top of the brush-size slider, directly below the draw/erase buttons. */
    private int sizeSliderY() {
        return drawToolsY() + TOOL_STEP_Y;
    }

    private int alignRowY() {
        // Below the 21-pixel slider plus a 6-pixel gap.
        return sizeSliderY() + Math.round(14 * SCALE) + Math.round(4 * SCALE);
    }

    private int paletteY() {
        // One tool row (27) plus 9 pixels below the alignment row.
        return alignRowY() + TOOL_STEP_Y + Math.round(6 * SCALE);
    }

    private void initFormatColumn() {
        int x = rightX();
        int y = layout.y();

        // Three tools per row; each toggles the style of the next letters.
        boolean magicAllowed = creative();
        // Tools fill three columns: i % 3 picks the column and i / 3 the row, so index 4 sits at
        // column 1, row 1.
        for (int i = 0; i < TOOL_FLAGS.length; i++) {
            // Reset first so that, when the magic tool is hidden, the slot holds no button from an
            // earlier init().
            toolButtons[i] = null;
            if (i == MAGIC_INDEX && !magicAllowed) {
                continue; // obfuscated is a creative tool
            }
            // Copied into a local so each button's lambda keeps its own flag.
            int flag = TOOL_FLAGS[i];
            Button button = Button
                    .builder(Component.literal(TOOL_LABELS[i]).withStyle(TOOL_FORMATS[i]),
                            b -> toggleFlag(flag))
                    .bounds(x + (i % 3) * TOOL_STEP_X, y + (i / 3) * TOOL_STEP_Y, TOOL_W, TOOL_H)
                    .build(LangButton::new);
            button.setTooltip(Tooltip.create(Component.translatable(
                    "langsystem.gui.format." + TOOL_KEYS[i])));
            toolButtons[i] = addRenderableWidget(button);
        }

        // What a left click on the page does: write, draw or erase.
        // The mode buttons form the third row.
        drawModeButton = addRenderableWidget(
                Button.builder(Component.literal("P"), b -> togglePageMode(PageMode.DRAW))
                        .bounds(x, drawToolsY(), TOOL_W, TOOL_H)
                        .build(LangButton::new));
        drawModeButton.setTooltip(Tooltip.create(
                Component.translatable("langsystem.gui.format.draw")));
        eraseModeButton = addRenderableWidget(
                Button.builder(Component.literal("E"), b -> togglePageMode(PageMode.ERASE))
                        .bounds(x + TOOL_STEP_X, drawToolsY(), TOOL_W, TOOL_H)
                        .build(LangButton::new));
        eraseModeButton.setTooltip(Tooltip.create(
                Component.translatable("langsystem.gui.format.erase")));

        // The slider is as wide as the palette.
        sizeSlider = addRenderableWidget(new SizeSlider(x, sizeSliderY(), PALETTE_WIDTH, Math.round(14 * SCALE)));

        for (int i = 0; i < ALIGNMENTS.length; i++) {
            int alignment = ALIGNMENTS[i];
            Button button = Button.builder(Component.empty(), b -> {
                // Each alignment click also sends a draft, so the server sees the change right
                // away.
                editor.setAlignment(alignment);
                sendDraft();
                setFocused(null);
            }).bounds(x + i * TOOL_STEP_X, alignRowY(), TOOL_W, TOOL_H)
                    .build(LangButton::new);
            button.setTooltip(Tooltip.create(Component.translatable(
                    "langsystem.gui.align." + ALIGN_KEYS[i])));
            alignButtons[i] = addRenderableWidget(button);
        }

        // Book note and photo controls sit below the color squares.
        int rowHeight = Math.round(16 * SCALE);
        int rowGap = Math.round(6 * SCALE);
        int rowStep = rowHeight + Math.round(4 * SCALE);

        addRenderableWidget(
                Button.builder(Component.translatable("langsystem.gui.note.button"),
                                b -> minecraft.setScreen(new PaperNoteScreen(this, target, note, saved -> note = saved)))
                        .bounds(x, resetSwatchY() + SWATCH + rowGap, PALETTE_WIDTH, rowHeight)
                        .build(LangButton::new));

        if (photo != null) {
            // The photo row sits one row step (24 + 6 = 30 pixels) below the note button.
            int py = resetSwatchY() + SWATCH + rowGap + rowStep;
            // With half = 41, the up button is 40 pixels wide and the down button starts at x +
            // 42, leaving a 2-pixel gap.
            int half = PALETTE_WIDTH / 2;
            photoUpButton = addRenderableWidget(
                    Button.builder(Component.literal("\u25B2"), b -> movePhoto(-1))
                            .bounds(x, py, half - 1, rowHeight)
                            .build(LangButton::new));
            photoDownButton = addRenderableWidget(
                    Button.builder(Component.literal("\u25BC"), b -> movePhoto(1))
                            .bounds(x + half + 1, py, PALETTE_WIDTH - half - 1, rowHeight)
                            .build(LangButton::new));
            photoUpButton.setTooltip(Tooltip.create(
                    Component.translatable("langsystem.gui.photo.move_up")));
            photoDownButton.setTooltip(Tooltip.create(
                    Component.translatable("langsystem.gui.photo.move_down")));
            // Sets the arrows' initial enabled state; tick() keeps it current afterwards.
            updatePhotoButtons();
        }

    }

    private void movePhoto(int delta) {
        if (photo == null) {
            return;
        }
        int line = Math.max(0, Math.min(LINES - PHOTO_LINES, photo.line() + delta));
        // The move is dropped when clamping left it in place or when the new range would cover
        // written text.
        if (line == photo.line() || editor.rangeHasText(line, line + PHOTO_LINES)) {
            return;
        }
        photo = photo.withLine(line);
        // The reserved range follows the photo so the editor keeps text off its new lines.
        editor.setReservedRange(photo.line(), photo.line() + PHOTO_LINES);
        // Sends the step, not the new line, to the server.
        PacketDistributor.sendToServer(new MovePagePhotoPayload(target, delta));
        updatePhotoButtons();
        setFocused(null);
    }

    private void updatePhotoButtons() {
        if (photo == null) {
            return;
        }
        // Uses the same text and bounds checks as movePhoto(), so an arrow is enabled only when
        // its move would succeed.
        int up = photo.line() - 1;
        int down = photo.line() + 1;
        photoUpButton.active = up >= 0 && !editor.rangeHasText(up, up + PHOTO_LINES);
        photoDownButton.active = down <= LINES - PHOTO_LINES
                && !editor.rangeHasText(down, down + PHOTO_LINES);
    }

    private void toggleFlag(int flag) {
        // Shared by the style buttons and Ctrl+B/I/U; every toggle is sent as a draft.
        editor.toggleFlag(flag);
        sendDraft();
        setFocused(null);
    }

    private void togglePageMode(PageMode mode) {
        // Clicking the button of the active mode returns to text mode; the slider is resynced
        // because pen and eraser keep separate sizes.
        pageMode = pageMode == mode ? PageMode.TEXT : mode;
        sizeSlider.syncFromCurrentTool();
        setFocused(null);
    }

    /** Passes the current edits to the server as a draft after every change. */
    private void sendDraft() {
        // An empty editor yields null, which is sent as three empty strings.
        PaperEditor.Saved saved = editor.toSaved();
        String text = saved != null ? saved.text() : "";
        String styles = saved != null ? saved.styles() : "";
        String alignments = saved != null ? saved.alignments() : "";
        // The last argument false marks this as a draft rather than a final save.
        PacketDistributor.sendToServer(new SaveLanguageBookPayload(target, language.id(), text, styles, alignments, false));
    }

    @Override
    public void tick() {
        frame++;
        // Not enough ink: block saving.
        saveButton.active = freeInk || totalInkUsed() <= availableInk;
        // The active style button lights up yellow.
        for (int i = 0; i < toolButtons.length; i++) {
            if (toolButtons[i] != null) {
                // A tool is lit when its bit is set in the editor's current typing flags.
                toolButtons[i].setFGColor((editor.typingFlags() & TOOL_FLAGS[i]) != 0
                        ? 0xFFD24A : 0xFFFFFF);
            }
        }
        // The active page mode lights up as well.
        drawModeButton.setFGColor(pageMode == PageMode.DRAW ? 0xFFD24A : 0xFFFFFF);
        eraseModeButton.setFGColor(pageMode == PageMode.ERASE ? 0xFFD24A : 0xFFFFFF);
        // Rechecked each tick because typing can fill or clear the lines next to the photo.
        updatePhotoButtons();
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Returns true even when the editor rejects the character, so typed characters never reach
        // Screen's default handling; a draft is sent only when the text changed.
        if (editor.type(codePoint)) {
            sendDraft();
        }
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        boolean shift = hasShiftDown();
        boolean control = hasControlDown();
        // Clipboard shortcuts are checked first, then Ctrl combinations, then plain editing keys.
        if (isSelectAll(keyCode)) {
            editor.selectAll();
            return true;
        }
        if (isCopy(keyCode)) {
            copySelection();
            return true;
        }
        if (isCut(keyCode)) {
            copySelection();
            // Cut always copies, but sends a draft only if the editor reports that something was
            // deleted.
            if (editor.deleteSelection()) {
                sendDraft();
            }
            return true;
        }
        if (isPaste(keyCode)) {
            // The pasted text goes through the editor's insert, and a draft is sent afterwards.
            editor.insertText(TextFieldHelper.getClipboardContents(minecraft));
            sendDraft();
            return true;
        }

        // Ctrl shortcuts apply only while Alt is not held; unmatched Ctrl keys fall through to the
        // plain key handling below.
        if (control && !hasAltDown()) {
            switch (keyCode) {
                case GLFW.GLFW_KEY_B -> {
                    toggleFlag(PaperStyle.BOLD);
                    return true;
                }
                case GLFW.GLFW_KEY_I -> {
                    toggleFlag(PaperStyle.ITALIC);
                    return true;
                }
                case GLFW.GLFW_KEY_U -> {
                    toggleFlag(PaperStyle.UNDERLINE);
                    return true;
                }
                case GLFW.GLFW_KEY_RIGHT -> {
                    // Word jumps; shift extends the selection instead of moving the caret alone.
                    editor.moveWordRight(shift);
                    return true;
                }
                case GLFW.GLFW_KEY_LEFT -> {
                    editor.moveWordLeft(shift);
                    return true;
                }
                default -> {
                }
            }
        }

        switch (keyCode) {
            // Plain navigation keys; shift extends the selection.
            case GLFW.GLFW_KEY_LEFT -> editor.moveLeft(shift);
            case GLFW.GLFW_KEY_RIGHT -> editor.moveRight(shift);
            case GLFW.GLFW_KEY_UP -> editor.moveUp(shift);
            case GLFW.GLFW_KEY_DOWN -> editor.moveDown(shift);
            case GLFW.GLFW_KEY_HOME -> editor.moveHome(shift);
            case GLFW.GLFW_KEY_END -> editor.moveEnd(shift);
            case GLFW.GLFW_KEY_BACKSPACE -> {
                editor.backspace();
                sendDraft();
            }
            case GLFW.GLFW_KEY_DELETE -> {
                editor.delete();
                sendDraft();
            }
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
                editor.newLine();
                sendDraft();
            }
            default -> {
                // Any other key, such as Escape, goes to Screen's default handling.
                return super.keyPressed(keyCode, scanCode, modifiers);
            }
        }
        return true;
    }

    private void copySelection() {
        // Without a selection the clipboard is left unchanged.
        if (editor.hasSelection()) {
            TextFieldHelper.setClipboardContents(minecraft, editor.selectedText());
        }
    }

    private boolean onPage(double mouseX, double mouseY) {
        return layout.contains(mouseX, mouseY);
    }

    /** Moves the caret to the character at (mouseX, mouseY). */
    private void placeCaret(double mouseX, double mouseY, boolean extend) {
        int line = (int) Math.floor((layout.logicalY(mouseY) - PaperPage.TEXT_Y_OFFSET) / LINE_HEIGHT);
        line = Math.max(0, Math.min(LINES - 1, line));
        // The x position is taken relative to the text's left edge before the editor picks the
        // column.
        int x = (int) Math.round(layout.logicalX(mouseX)) - PaperPage.TEXT_X_OFFSET;
        editor.setCaret(line, editor.columnAt(line, x), extend);
    }

    /** Index of the palette square under the mouse, 16 = reset; -1 = none. */
    private int swatchAt(double mouseX, double mouseY) {
        // Same grid as renderPalette(): square i sits at column i % 4 and row i / 4, so square 5
        // starts 21 pixels right of and below the palette origin.
        int px = rightX();
        int py = paletteY();
        for (int i = 0; i < PaperStyle.COLOR_COUNT; i++) {
            int sx = px + (i % SWATCH_COLUMNS) * SWATCH_STEP;
            int sy = py + (i / SWATCH_COLUMNS) * SWATCH_STEP;
            if (mouseX >= sx && mouseX < sx + SWATCH && mouseY >= sy && mouseY < sy + SWATCH) {
                return i;
            }
        }
        int ry = resetSwatchY();
        // The reset bar spans the full palette width under the grid.
        if (mouseX >= px && mouseX < px + PALETTE_WIDTH && mouseY >= ry && mouseY < ry + SWATCH) {
            return 16;
        }
        return -1;
    }

    private int resetSwatchY() {
        // Starts below the last full grid row plus 3 pixels; with 16 colors that is 4 rows, so 84
        // + 3 = 87 pixels below paletteY().
        return paletteY() + (PaperStyle.COLOR_COUNT / SWATCH_COLUMNS) * SWATCH_STEP + Math.round(2 * SCALE);
    }

    /** Adds the point at (mouseX, mouseY) to the current pen line. */
    private void addDrawPoint(double mouseX, double mouseY) {
        // Points are packed as x in the high 16 bits and y in the low 16; clamping to 0..167 and
        // 0..203 keeps both parts small and non-negative.
        int x = Math.max(0, Math.min(167, (int) Math.round(layout.logicalX(mouseX))));
        int y = Math.max(0, Math.min(203, (int) Math.round(layout.logicalY(mouseY))));
        // currentStroke must be non-null here; mouseClicked() creates it before the first point in
        // pen mode.
        if (!currentStroke.isEmpty()) {
            int last = currentStroke.get(currentStroke.size() - 1);
            int lastX = last >> 16;
            int lastY = last & 0xFFFF;
            int dx = x - lastX;
            int dy = y - lastY;
            // Skip points less than 2 pixels away from the last one.
            if (dx * dx + dy * dy < 4) {
                return;
            }
        }
        currentStroke.add(x << 16 | y);
    }

    /** Puts the finished pen line on the page and sends it to the server. */
    private void finishStroke() {
        // Called on every left release, so in text or erase mode it returns here without doing
        // anything.
        if (currentStroke == null) {
            return;
        }
        // A single point, such as a click without movement, is dropped and never sent.
        if (currentStroke.size() >= 2) {
            // Uses the pen color and size at release, which is also what the live preview shows.
            ModDataComponents.Stroke stroke = new ModDataComponents.Stroke(penColor(), penSize, currentStroke);
            strokes.add(stroke);
            PacketDistributor.sendToServer(new AddStrokePayload(target,
                    stroke.color(), stroke.size(), stroke.points()));
        }
        currentStroke = null;
    }

    /**
     * Cuts everything within the eraser size of (cx, cy) out of the
     * drawing by splitting each line segment against the eraser circle.
     * Returns true if the drawing changed.
     */
    private boolean eraseAt(int cx, int cy) {
        // Each stroke is walked segment by segment; the parts outside the eraser circle are
        // gathered into new strokes, so one stroke can split into several and strokes left with
        // fewer than 2 points disappear.
        boolean changed = false;
        double r = eraserSize;
        List<ModDataComponents.Stroke> updated = new ArrayList<>();

        for (ModDataComponents.Stroke stroke : strokes) {
            List<Integer> points = stroke.points();
            List<Integer> segment = new ArrayList<>();
            boolean open = false; // does the current segment hold the previous point?
            int prevPacked = 0;

            for (int i = 0; i < points.size(); i++) {
                int packed = points.get(i);
                if (i == 0) {
                    // First point: only kept if it lies outside the eraser.
                    if (!insideCircle(packed, cx, cy, r)) {
                        segment.add(packed);
                        open = true;
                    } else {
                        changed = true;
                    }
                    prevPacked = packed;
                    continue;
                }

                // cut holds the entry and exit t of the circle along this segment, or null when
                // the segment misses it.
                double[] cut = segmentCircleCut(prevPacked, packed, cx, cy, r);
                if (cut == null) {
                    // The segment misses the circle, so it is kept whole, adding its start point
                    // first if no piece is open yet.
                    if (!open) {
                        segment.add(prevPacked);
                        open = true;
                    }
                    segment.add(packed);
                } else {
                    changed = true;
                    double t1 = cut[0];
                    double t2 = cut[1];
                    // The segment enters the circle after its start, so the piece up to the entry
                    // point is kept; for (0,0) to (10,0) with a radius-3 circle at (5,0), t1 = 0.2
                    // and the piece ends at (2,0).
                    if (t1 > 0) {
                        if (!open) {
                            segment.add(prevPacked);
                        }
                        segment.add(lerp(prevPacked, packed, t1));
                        open = true;
                    }
                    // The eraser separates what came before from what follows.
                    if (open) {
                        if (segment.size() >= 2) {
                            updated.add(new ModDataComponents.Stroke(stroke.color(), stroke.size(), segment));
                        }
                        segment = new ArrayList<>();
                        open = false;
                    }
                    // The segment leaves the circle before its end, so a new piece starts at the
                    // exit point; in the same example t2 = 0.8 and the piece runs from (8,0) to
                    // (10,0).
                    if (t2 < 1) {
                        segment.add(lerp(prevPacked, packed, t2));
                        segment.add(packed);
                        open = true;
                    }
                }
                prevPacked = packed;
            }

            // Closes the last open piece of the stroke, if it kept at least 2 points.
            if (segment.size() >= 2) {
                updated.add(new ModDataComponents.Stroke(stroke.color(), stroke.size(), segment));
            }
        }

        // The list is replaced only when something was cut; strokes the circle did not touch are
        // still copied into updated unchanged.
        if (changed) {
            strokes.clear();
            strokes.addAll(updated);
        }
        return changed;
    }

    private static boolean insideCircle(int packed, int cx, int cy, double r) {
        double dx = (packed >> 16) - cx;
        double dy = (packed & 0xFFFF) - cy;
        // A point exactly on the circle counts as inside.
        return dx * dx + dy * dy <= r * r;
    }

    private static int lerp(int fromPacked, int toPacked, double t) {
        // Interpolates x and y separately and rounds to whole pixels; from (2,0) to (10,0) at t =
        // 0.25 gives (4,0).
        int x = (int) Math.round((fromPacked >> 16) + ((toPacked >> 16) - (fromPacked >> 16)) * t);
        int y = (int) Math.round((fromPacked & 0xFFFF) + ((toPacked & 0xFFFF) - (fromPacked & 0xFFFF)) * t);
        // y is masked to 16 bits so it cannot spill into x when repacked.
        return x << 16 | (y & 0xFFFF);
    }

    /**
     * Which part of the a-b segment lies inside the circle, as two t
     * values from 0 to 1 - or null if it misses the circle entirely.
     */
    private static double[] segmentCircleCut(int fromPacked, int toPacked, int cx, int cy, double r) {
        // Solves |A + t(B - A) - C|^2 = r^2 for t, that is a t^2 + b t + c = 0.
        double ax = fromPacked >> 16;
        double ay = fromPacked & 0xFFFF;
        double bx = toPacked >> 16;
        double by = toPacked & 0xFFFF;
        double dx = bx - ax;
        double dy = by - ay;
        double fx = ax - cx;
        double fy = ay - cy;

        double a = dx * dx + dy * dy;
        // A segment of near-zero length has no usable a and is treated as a single point: fully
        // erased if inside, otherwise missed.
        if (a < 1e-9) {
            return fx * fx + fy * fy <= r * r ? new double[]{0, 1} : null;
        }
        double b = 2 * (fx * dx + fy * dy);
        double c = fx * fx + fy * fy - r * r;
        double discriminant = b * b - 4 * a * c;
        if (discriminant < 0) {
            return null;
        }
        double sqrtDisc = Math.sqrt(discriminant);
        // t1 <= t2 are where the line enters and leaves the circle; for A (0,0), B (10,0), C (5,0)
        // and r 3: a 100, b -100, c 16, discriminant 3600, so t1 0.2 and t2 0.8.
        double t1 = (-b - sqrtDisc) / (2 * a);
        double t2 = (-b + sqrtDisc) / (2 * a);
        // Both crossings lie before A or after B, so the segment itself stays outside the circle.
        if (t2 < 0 || t1 > 1) {
            return null;
        }
        // Clamped to 0..1; with both endpoints inside the circle, t1 < 0 and t2 > 1 become 0 and
        // 1, erasing the whole segment.
        return new double[]{Math.max(0, t1), Math.min(1, t2)};
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The palette always acts as a color selector.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // Swatches are drawn, not widgets, so they are tested before super can route the
            // click.
            int swatch = swatchAt(mouseX, mouseY);
            if (swatch >= 0) {
                // The reset bar (16) maps to color 0 and square i to color i + 1, so 0 stays free
                // for the default color.
                editor.setColor(swatch == 16 ? 0 : swatch + 1);
                sendDraft();
                return true;
            }
        }

        // Otherwise a left click does whatever the current tool says, but
        // only if no button or slider captured the click first.
        boolean handled = super.mouseClicked(mouseX, mouseY, button);
        setFocused(null);
        // Only an unhandled left click on the page starts a page action.
        if (handled || button != GLFW.GLFW_MOUSE_BUTTON_LEFT || !onPage(mouseX, mouseY)) {
            return handled;
        }
        switch (pageMode) {
            case TEXT -> placeCaret(mouseX, mouseY, hasShiftDown());
            case DRAW -> {
                currentStroke = new ArrayList<>();
                addDrawPoint(mouseX, mouseY);
            }
            // Assigned, not combined, so each erase gesture starts with a fresh flag.
            case ERASE -> erasedSomething = eraseAtMouse(mouseX, mouseY);
        }
        // Drags only act after a press that started on the page.
        dragging = true;
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragging && button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            switch (pageMode) {
                case TEXT -> placeCaret(mouseX, mouseY, true);
                case DRAW -> addDrawPoint(mouseX, mouseY);
                // Combines the result of each drag step, so any cut during the drag marks the
                // gesture as changed.
                case ERASE -> erasedSomething |= eraseAtMouse(mouseX, mouseY);
            }
            return true;
        }
        // Other drags, such as on the slider, go to the default handling.
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            dragging = false;
            // Commits a pen line if one was in progress.
            finishStroke();
            if (pageMode == PageMode.ERASE && erasedSomething) {
                // The whole drawing is sent once per erase gesture, not once per drag event, and
                // only if something was cut.
                PacketDistributor.sendToServer(new SetDrawingPayload(target, List.copyOf(strokes)));
            }
            erasedSomething = false;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private boolean eraseAtMouse(double mouseX, double mouseY) {
        // Mouse position in page coordinates; unlike pen points it is not clamped.
        int cx = (int) Math.round(layout.logicalX(mouseX));
        int cy = (int) Math.round(layout.logicalY(mouseY));
        return eraseAt(cx, cy);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn first; page contents are then drawn between layout.begin() and
        // layout.end() in page coordinates, and the palette and alignment icons after that in
        // screen coordinates.
        super.render(graphics, mouseX, mouseY, partialTick);
        int x = PaperPage.TEXT_X_OFFSET;
        int y = PaperPage.TEXT_Y_OFFSET;

        layout.begin(graphics);

        // Draw the selection highlights behind the text.
        editor.forEachSelectedRange((line, from, to) -> {
            // The offset from alignment is added so highlights line up with aligned text.
            int ox = x + editor.xOffset(line);
            int hx1 = ox + editor.prefixWidth(line, from);
            int hx2 = ox + editor.prefixWidth(line, to);
            // A selection that runs past the end of this line is widened by 3 pixels to show its
            // line break as selected.
            if (to == editor.text(line).length() && line < editor.selEndLine()) {
                hx2 += 3; // this row's newline is selected as well
            }
            // Filled before the text so the semi-transparent highlight sits behind the letters.
            graphics.fill(hx1, y + line * LINE_HEIGHT - 1, hx2,
                    y + line * LINE_HEIGHT + LINE_HEIGHT, 0x8057A3FF);
        });

        // Text lines with their styles and alignment.
        for (int i = 0; i < LINES; i++) {
            graphics.drawString(font,
                    PaperText.toComponent(editor.text(i), editor.style(i)),
                    x + editor.xOffset(i), y + i * LINE_HEIGHT, TEXT_COLOR, false);
        }

        // The caret blinks every six ticks.
        if ((frame / 6) % 2 == 0) {
            int line = editor.caretLine();
            int cx = x + editor.xOffset(line) + editor.prefixWidth(line, editor.caretCol());
            graphics.fill(cx, y + line * LINE_HEIGHT - 1, cx + 1,
                    y + line * LINE_HEIGHT + LINE_HEIGHT, 0xFF000000);
        }

        renderInkLabel(graphics, x);
        // Photo, drawing and brush preview are drawn after the text so they lie on top of it.
        PaperReader.drawPhotos(graphics, photo, x, y, LINE_HEIGHT);
        renderDrawingOverlay(graphics);
        renderBrushPreview(graphics, mouseX, mouseY);
        layout.end(graphics);

        renderAlignIcons(graphics);
        renderPalette(graphics, mouseX, mouseY);
    }

    /** Saved strokes plus the one being drawn right now. */
    private void renderDrawingOverlay(GuiGraphics graphics) {
        // The line in progress is drawn separately with the current pen color and size, as a
        // preview.
        PaperReader.drawDrawing(graphics, new ModDataComponents.Drawing(strokes));
        if (currentStroke != null && !currentStroke.isEmpty()) {
            PaperReader.drawDrawing(graphics, new ModDataComponents.Drawing(
                    List.of(new ModDataComponents.Stroke(penColor(), penSize, currentStroke))));
        }
    }

    private int penColor() {
        int typing = editor.typingColor();
        // Color 0 gives the default dark gray; any other value n uses palette entry n - 1, the
        // same mapping that swatch clicks use.
        return typing == 0 ? DRAWING_COLOR : PaperText.paletteRgb(typing - 1);
    }

    private void renderBrushPreview(GuiGraphics graphics, double mouseX, double mouseY) {
        // Shown only in pen or erase mode while the mouse is over the page.
        if (pageMode == PageMode.TEXT || !onPage(mouseX, mouseY)) {
            return;
        }
        int size = pageMode == PageMode.ERASE ? eraserSize : penSize;
        int color = pageMode == PageMode.ERASE ? ERASER_PREVIEW_COLOR : PEN_PREVIEW_COLOR;
        int lx = (int) Math.round(layout.logicalX(mouseX));
        int ly = (int) Math.round(layout.logicalY(mouseY));
        graphics.pose().pushPose();
        // Pushed forward in depth so the preview is drawn over the page contents.
        graphics.pose().translate(0, 0, 200);
        // A square of side 2 * size around the cursor; eraser size 3 gives 6 by 6 pixels.
        graphics.fill(lx - size, ly - size, lx + size, ly + size, color);
        graphics.pose().popPose();
    }

    /** The ink counter underneath the text; the available ink comes from the player's inventory. */
    private void renderInkLabel(GuiGraphics graphics, int x) {
        Component inkLabel;
        // Brown by default; it turns red once the used ink reaches the available ink.
        int inkColor = 0x5A3A1A;
        if (freeInk) {
            inkLabel = Component.translatable("langsystem.gui.book_edit.ink_free");
        } else {
            int used = totalInkUsed();
            inkLabel = Component.translatable("langsystem.gui.book_edit.ink", used, availableInk);
            if (used >= availableInk) {
                inkColor = 0x9B1C1C; // all available ink is used
            }
        }
        graphics.drawString(font, inkLabel, x,
                190, inkColor, false);
    }

    private int totalInkUsed() {
        // Text ink plus the cost of finished strokes; a line still being drawn is not counted
        // until it is finished.
        return editor.inkUsed() + PaperSupplies.inkCost(new ModDataComponents.Drawing(strokes));
    }

    /** Draws the alignment icons directly onto their tool buttons. */
    private void renderAlignIcons(GuiGraphics graphics) {
        // The highlighted icon follows the first selected line, or the caret line when nothing is
        // selected.
        int current = editor.align(editor.hasSelection() ? editor.selStartLine() : editor.caretLine());
        // Widths of the three lines: wide, narrow, medium.
        int[] barWidths = {Math.round(12 * SCALE), Math.round(8 * SCALE), Math.round(10 * SCALE)};
        int iconWidth = Math.round(14 * SCALE);
        // With a 21-pixel icon on a 30-pixel button, each side gets (30 - 21) / 2 = 4 pixels.
        int marginX = (TOOL_W - iconWidth) / 2;
        int marginY = Math.round(3 * SCALE);
        int barStepY = Math.round(4 * SCALE);
        int barHeight = Math.round(2 * SCALE);
        for (int i = 0; i < alignButtons.length; i++) {
            Button button = alignButtons[i];
            int color = ALIGNMENTS[i] == current ? 0xFFFFD24A : 0xFFFFFFFF;
            for (int bar = 0; bar < barWidths.length; bar++) {
                int barWidth = barWidths[bar];
                int free = iconWidth - barWidth;
                // Bars are shifted inside the icon by the alignment: bar widths 18, 12 and 15
                // leave 3, 9 and 6 free pixels, so centered offsets are 1, 4 and 3.
                int offset = switch (ALIGNMENTS[i]) {
                    case PaperEditor.ALIGN_CENTER -> free / 2;
                    case PaperEditor.ALIGN_RIGHT -> free;
                    default -> 0;
                };
                int bx = button.getX() + marginX + offset;
                int by = button.getY() + marginY + bar * barStepY;
                graphics.fill(bx, by, bx + barWidth, by + barHeight, color);
            }
        }
    }

    private void renderPalette(GuiGraphics graphics, int mouseX, int mouseY) {
        int px = rightX();
        int py = paletteY();
        for (int i = 0; i < PaperStyle.COLOR_COUNT; i++) {
            int sx = px + (i % SWATCH_COLUMNS) * SWATCH_STEP;
            int sy = py + (i / SWATCH_COLUMNS) * SWATCH_STEP;
            boolean selected = editor.typingColor() == i + 1;
            // A 1-pixel frame around each square is white for the selected color and dark
            // otherwise.
            graphics.fill(sx - 1, sy - 1, sx + SWATCH + 1, sy + SWATCH + 1,
                    selected ? 0xFFFFFFFF : 0xFF202020);
            // Full alpha is ORed onto the palette RGB so the square is opaque.
            graphics.fill(sx, sy, sx + SWATCH, sy + SWATCH, 0xFF000000 | PaperText.paletteRgb(i));
        }

        int ry = resetSwatchY();
        // The reset bar is selected when the typing color is 0.
        boolean resetSelected = editor.typingColor() == 0;
        graphics.fill(px - 1, ry - 1, px + PALETTE_WIDTH + 1, ry + SWATCH + 1,
                resetSelected ? 0xFFFFFFFF : 0xFF202020);
        graphics.fill(px, ry, px + PALETTE_WIDTH, ry + SWATCH, 0xFF6B6B6B);
        graphics.drawCenteredString(font,
                Component.translatable("langsystem.gui.format.color_reset_short"),
                px + PALETTE_WIDTH / 2, ry + (SWATCH - font.lineHeight) / 2 + 1, 0xFFFFFF);

        if (swatchAt(mouseX, mouseY) == 16) {
            graphics.renderTooltip(font,
                    Component.translatable("langsystem.gui.format.color_reset"), mouseX, mouseY);
        }
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dims the world behind the screen, then draws the page under the widgets.
        renderTransparentBackground(graphics);
        PaperPage.draw(graphics, layout);
    }

    private void save() {
        // Nothing written or drawn: just close.
        if (editor.toSaved() == null && strokes.isEmpty()) {
            onClose();
            return;
        }
        PaperEditor.Saved saved = editor.toSaved();
        String text = saved != null ? saved.text() : "";
        String styles = saved != null ? saved.styles() : "";
        String alignments = saved != null ? saved.alignments() : "";
        // The last argument true marks this as the final save, not a draft.
        PacketDistributor.sendToServer(new SaveLanguageBookPayload(target, language.id(), text, styles, alignments, true));
        onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
