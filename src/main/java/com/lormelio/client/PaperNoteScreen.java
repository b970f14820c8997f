/*
 * Edits a one-line note on the item chosen by a PaperTarget, with the text box starting from the
 * given text. Saving, by the button or by Enter, sends the raw text to the server in a
 * SetPaperNotePayload, passes the stripped text to onSaved and returns to the previous screen.
 * Cancel, or closing the screen any other way, skips both the send and the callback.
 */
package com.lormelio.client;

import com.lormelio.network.PaperTarget;
import com.lormelio.network.SetPaperNotePayload;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Small editor for the note on a paper-holding item. Saves it to the server via
 * {@link SetPaperNotePayload}, reports the saved text to the caller and returns to the
 * previous screen.
 */
public final class PaperNoteScreen extends Screen {
    /**
     * Null when the editor is not opened from another screen; closing then sets no screen, which
     * returns to the game.
     */
    @Nullable
    private final Screen previous;
    private final PaperTarget target;
    private final String initial;
    private final Consumer<String> onSaved;
    private EditBox box;

    PaperNoteScreen(@Nullable Screen previous, PaperTarget target, String initial, Consumer<String> onSaved) {
        super(Component.translatable("langsystem.gui.note.title"));
        this.previous = previous;
        this.target = target;
        this.initial = initial;
        this.onSaved = onSaved;
    }

    /** The note currently stored on an item, or empty when it has none. */
    static String currentNote(ItemStack stack) {
        // Reads the note back as the plain text of the first lore line; missing or empty lore
        // gives an empty string.
        ItemLore lore = stack.get(DataComponents.LORE);
        return lore != null && !lore.lines().isEmpty() ? lore.lines().get(0).getString() : "";
    }

    @Override
    protected void init() {
        box = new EditBox(font, width / 2 - 100, height / 2 - 10, 200, 20, title);
        // Uses the same length limit as the payload.
        box.setMaxLength(SetPaperNotePayload.MAX_LENGTH);
        box.setValue(initial);
        addRenderableWidget(box);
        setInitialFocus(box);

        // Save and cancel are each 98 px wide with a 4 px gap, so together they span the box's 200
        // px.
        addRenderableWidget(Button.builder(Component.translatable("langsystem.gui.note.save"), b -> save())
                .bounds(width / 2 - 100, height / 2 + 18, 98, 20)
                .build(LangButton::new));
        addRenderableWidget(Button.builder(Component.translatable("langsystem.gui.book_edit.cancel"), b -> onClose())
                .bounds(width / 2 + 2, height / 2 + 18, 98, 20)
                .build(LangButton::new));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, height / 2 - 34, 0xFFFFFF);
        graphics.drawCenteredString(font, Component.translatable("langsystem.gui.note.hint"),
                width / 2, height / 2 - 22, 0xAAAAAA);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Either Enter key saves, even while the text box has focus, because this check runs
        // before focused widgets get the key.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            save();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void save() {
        PacketDistributor.sendToServer(new SetPaperNotePayload(target, box.getValue()));
        // The server receives the unstripped text, while the caller is given the stripped version.
        onSaved.accept(box.getValue().strip());
        onClose();
    }

    @Override
    public void onClose() {
        // Save, cancel and Escape all end here, so each one returns to the screen that opened the
        // editor.
        minecraft.setScreen(previous);
    }
}
