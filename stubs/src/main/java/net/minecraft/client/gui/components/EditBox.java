// Stand-in for EditBox (Minecraft 1.21.1): a one-line text field with caret, typing, Backspace/Delete and arrows.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * Has no selection, clipboard shortcuts, word jumps, filter, editable flag, scrolling or drawn
 * caret, all of which Minecraft's field has.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        if (responder != null) responder.accept(value);
    }

    public String getValue() {
        return value;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    private void insert(String text) {
        int room = maxLength - value.length();
        if (room <= 0) return;
        if (text.length() > room) text = text.substring(0, room);
        String next = value.substring(0, cursor) + text + value.substring(cursor);
        int at = cursor + text.length();
        setValue(next);
        cursor = at;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Takes any char from space up except DEL, while Minecraft also drops § and requires the
        // field to be editable.
        if (!visible || !isFocused() || codePoint < ' ' || codePoint == 127) return false;
        insert(String.valueOf(codePoint));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!visible || !isFocused()) return false;
        int at = cursor;
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (at > 0) {
                    setValue(value.substring(0, at - 1) + value.substring(at));
                    cursor = at - 1;
                }
            }
            case GLFW.GLFW_KEY_DELETE -> {
                if (at < value.length()) {
                    setValue(value.substring(0, at) + value.substring(at + 1));
                    cursor = at;
                }
            }
            case GLFW.GLFW_KEY_LEFT -> cursor = Math.max(0, at - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursor = Math.min(value.length(), at + 1);
            case GLFW.GLFW_KEY_HOME -> cursor = 0;
            case GLFW.GLFW_KEY_END -> cursor = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    /**
     * Puts the caret at the end of the text, not under the mouse as Minecraft does.
     */
    @Override
    public void onClick(double mouseX, double mouseY) {
        cursor = value.length();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, value, getX() + 4, getY() + (height - 8) / 2, 0xE0E0E0);
    }
}
