// Stand-in for MultiPlayerGameMode (Minecraft 1.21.1): menu clicks run on the server's menu at once, then sync back.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private AbstractContainerMenu serverMenu(int containerId) {
        ServerPlayer server = minecraft.player.server();
        AbstractContainerMenu menu = server.containerMenu;
        return menu != null && menu.containerId == containerId ? menu : null;
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        AbstractContainerMenu menu = serverMenu(containerId);
        if (menu == null) return;
        ServerPlayer server = minecraft.player.server();
        menu.clicked(slotId, mouseButton, clickType, server);
        menu.broadcastChanges();
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverMenu(containerId);
        ServerPlayer server = minecraft.player.server();
        if (menu != null && menu.clickMenuButton(server, buttonId)) menu.broadcastChanges();
    }
}
