/*
 * Client screen for the copy press menu. renderBg draws the panel texture and then a furnace-style
 * arrow whose width follows menu.progress(). renderLabels adds four translated captions at half
 * size on top of the standard labels. render draws the tooltip after everything else so it stays
 * on top.
 */
package com.lormelio.client;

import com.lormelio.menu.PressMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/** 复制印刷机界面：背景、进度箭头与各槽位的半尺寸标签。 */
public final class PressScreen extends AbstractContainerScreen<PressMenu> {

    private static final ResourceLocation BACKGROUND =
            ResourceLocation.fromNamespaceAndPath("langsystem", "textures/gui/container/copy_press.png");
    private static final ResourceLocation ARROW_SPRITE =
            ResourceLocation.withDefaultNamespace("container/furnace/burn_progress");
    private static final int TEXTURE_WIDTH = 176;
    private static final int TEXTURE_HEIGHT = 166;
    private static final int ARROW_X = 85;
    private static final int ARROW_Y = 30;
    private static final int ARROW_WIDTH = 24;
    private static final int ARROW_HEIGHT = 16;
    private static final int LABEL_COLOR = 0xD0D0D0;

    public PressScreen(PressMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = TEXTURE_WIDTH;
        this.imageHeight = TEXTURE_HEIGHT;
        // Puts the inventory caption at y=65 inside the 166px panel.
        this.inventoryLabelY = TEXTURE_HEIGHT - 101;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn after the whole screen so nothing covers it.
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);
        graphics.pose().pushPose();
        // Halving the scale here means every caption position is doubled inside
        // drawCenteredTinyLabel.
        graphics.pose().scale(0.5F, 0.5F, 1.0F);
        drawCenteredTinyLabel(graphics, "langsystem.gui.press.ink", 43, 50);
        drawCenteredTinyLabel(graphics, "langsystem.gui.press.target", 68, 8);
        drawCenteredTinyLabel(graphics, "langsystem.gui.press.original", 68, 64);
        drawCenteredTinyLabel(graphics, "langsystem.gui.press.output", 134, 48);
        graphics.pose().popPose();
    }

    /** 居中画一行半尺寸标签；坐标按界面像素给出，在缩半的姿态下乘 2。 */
    private void drawCenteredTinyLabel(GuiGraphics graphics, String key, int cx, int y) {
        Component label = Component.translatable(key);
        // With cx=43 and a 30px label, x2 = 86 - 15 = 71. At half scale that spans 35.5 to 50.5
        // panel pixels, centred on 43.
        int x2 = cx * 2 - font.width(label) / 2;
        graphics.drawString(font, label, x2, y * 2, LABEL_COLOR, false);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = this.leftPos;
        int top = this.topPos;
        graphics.blit(BACKGROUND, left, top, this.imageWidth, this.imageHeight,
                0, 0, this.imageWidth, this.imageHeight, TEXTURE_WIDTH, TEXTURE_HEIGHT);

        // A progress of 0.3 gives ceil(7.2) = 8px. The sprite is cropped from its left edge, so
        // the arrow grows rightward, and a width of 0 skips the draw.
        int arrowWidth = Mth.ceil(this.menu.progress() * ARROW_WIDTH);
        if (arrowWidth > 0) {
            graphics.blitSprite(ARROW_SPRITE, ARROW_WIDTH, ARROW_HEIGHT,
                    0, 0, left + ARROW_X, top + ARROW_Y, arrowWidth, ARROW_HEIGHT);
        }
    }
}
