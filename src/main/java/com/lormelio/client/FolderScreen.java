package com.lormelio.client;

import com.lormelio.item.ModItems;
import com.lormelio.menu.FolderMenu;
import com.lormelio.menu.StorageKind;
import com.lormelio.network.PaperTarget;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Shared GUI for the storage containers: a generic 9-wide chest panel whose height is given by
 * {@link StorageKind#rows()}, plus a button to open the held item's paper note and — for a book —
 * a stitch button. For a folder, ghost icons mark the ink and cleaning fluid slots while empty.
 */
public final class FolderScreen extends AbstractContainerScreen<FolderMenu> {
    private static final ResourceLocation BACKGROUND = ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");
    private static final int SIDE_BUTTON_WIDTH = 64;

    public FolderScreen(FolderMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // 114 px of frame and player inventory plus 18 px per storage row.
        this.imageHeight = 114 + menu.kind().rows() * 18;
        // Puts the "Inventory" label 94 px above the bottom, just over the player inventory.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();

        // Buttons go right of the panel, clamped so they end 2 px inside the window's right edge.
        int x = Math.min(leftPos + imageWidth + 4, width - 2 - SIDE_BUTTON_WIDTH);
        int y = topPos + 18;
        addRenderableWidget(Button.builder(Component.translatable("langsystem.gui.note.button"),
                        b -> openNote())
                .bounds(x, y, SIDE_BUTTON_WIDTH, 18)
                .build(LangButton::new));
        if (menu.kind() == StorageKind.BOOK) {
            Button stitch = Button.builder(Component.translatable("langsystem.gui.stitch.button"),
                            b -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0))
                    .bounds(x, y + 22, SIDE_BUTTON_WIDTH, 18)
                    .build(LangButton::new);
            stitch.setTooltip(Tooltip.create(Component.translatable("langsystem.gui.stitch.tooltip")));
            addRenderableWidget(stitch);
        }
    }

    private void openNote() {
        LocalPlayer player = minecraft.player;
        // The note is read from the held item before the container closes.
        String current = PaperNoteScreen.currentNote(player.getItemInHand(menu.hand()));
        PaperTarget target = PaperTarget.hand(menu.hand());
        player.closeContainer();
        // With no previous screen, closing the note screen closes the GUI. Nothing here needs
        // refreshing after a save.
        minecraft.setScreen(new PaperNoteScreen(null, target, current, note -> { }));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after the widgets so they appear on top.
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        int rows = menu.kind().rows();
        // The panel is built from two parts of the chest texture: title and storage rows (rows *
        // 18 + 17 px), then the 96 px player inventory from v = 126. For example, 3 rows give a 71
        // px top part.
        graphics.blit(BACKGROUND, x, y, 0, 0, imageWidth, rows * 18 + 17);
        graphics.blit(BACKGROUND, x, y + rows * 18 + 17, 0, 126, imageWidth, 96);

        // hint at the ink and cleaning fluid slots when they are empty
        if (menu.kind() == StorageKind.FOLDER) {
            // The storage slots come first in FolderMenu's slot order, so the folder's slot numbers
            // are also menu indices.
            renderGhost(graphics, StorageKind.INK_SLOT, new ItemStack(ModItems.INK_BOTTLE.get()));
            renderGhost(graphics, StorageKind.CLEANER_SLOT, new ItemStack(ModItems.CLEANING_FLUID.get()));
        }
    }

    private void renderGhost(GuiGraphics graphics, int slotIndex, ItemStack icon) {
        Slot slot = menu.getSlot(slotIndex);
        if (slot.hasItem()) return;
        int sx = leftPos + slot.x;
        int sy = topPos + slot.y;
        graphics.renderFakeItem(icon, sx, sy);
        graphics.pose().pushPose();
        // Raising z to 200 puts the translucent grey fill over the fake item, fading it to a hint.
        graphics.pose().translate(0, 0, 200);
        graphics.fill(sx, sy, sx + 16, sy + 16, 0xB08B8B8B);
        graphics.pose().popPose();
    }
}
