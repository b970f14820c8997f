// Stand-in for MultiPlayerGameMode (Minecraft 1.21.1): menu clicks run on the server's menu at once, then sync back.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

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

    /** Uses the held item on the client, then on the server, as the game does. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        player.getItemInHand(hand).use(minecraft.level, player, hand);
        ServerPlayer server = minecraft.player.server();
        return server.gameMode.useItem(server, server.level(), server.getItemInHand(hand), hand);
    }

    /** Uses a block: the client's event first, then the server's use (its packet is sent even if the event is cancelled). */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event =
                NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit));
        ServerPlayer server = player.server();
        InteractionResult served = server.gameMode.useItemOn(server, server.level(), server.getItemInHand(hand), hand, hit);
        return event.isCanceled() ? event.getCancellationResult() : served;
    }
}
