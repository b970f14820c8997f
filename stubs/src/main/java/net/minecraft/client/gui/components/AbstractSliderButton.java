// Stand-in for AbstractSliderButton (Minecraft 1.21.1): value 0..1 set by clicking or dragging along it.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Lacks the real slider's arrow-key control, while clicking and dragging set the value as
 * Minecraft does.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        setValueFromMouse(mouseX);
    }

    private void setValueFromMouse(double mouseX) {
        double old = value;
        value = Math.max(0.0, Math.min(1.0, (mouseX - (getX() + 4)) / (double) (width - 8)));
        if (old != value) applyValue();
        updateMessage();
    }
}
