// Stand-in for AnvilScreen (Minecraft 1.21.1): the anvil panel with its name field, renaming the item on both sides.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;

public class AnvilScreen extends AbstractContainerScreen<AnvilMenu> {
    private EditBox name;

    public AnvilScreen(AnvilMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void init() {
        super.init();
        name = new EditBox(font, leftPos + 62, topPos + 24, 103, 12, Component.translatable("container.repair"));
        name.setMaxLength(50);
        name.setValue("");
        name.setResponder(this::onNameChanged);
        addRenderableWidget(name);
        setInitialFocus(name);
    }

    private void onNameChanged(String text) {
        if (!menu.getSlot(0).hasItem()) return;
        menu.setItemName(text);
        // The game sends this as a rename packet; in the stand-in the server's menu is renamed directly.
        if (minecraft.player.server().containerMenu instanceof AnvilMenu server) server.setItemName(text);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    }
}
