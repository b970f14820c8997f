// Stand-in for Minecraft's ServerPlayer (stand-in host): the server player; opens menus on its client twin.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private int containerCounter;
    private boolean closing;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        level.players().add(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public boolean setGameMode(GameType type) { return gameMode.changeGameModeForPlayer(type); }

    @Override public boolean isCreative() { return gameMode.isCreative(); }

    /** Stand-in: the connected client's player, if the client plays as this player. */
    public LocalPlayer clientPlayer() {
        LocalPlayer client = Minecraft.getInstance().player;
        return client != null && client.server() == this ? client : null;
    }

    @Override public void displayClientMessage(Component message, boolean actionBar) {
        super.displayClientMessage(message, actionBar);
        LocalPlayer client = clientPlayer();
        if (client != null) client.displayClientMessage(message, actionBar);
    }

    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, buf -> {});
    }

    /** Opens the menu here and, with a client, its copy (built from the buffer) and its registered screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        int id = containerCounter;
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        // No spectator notice is shown here, unlike Minecraft, which messages a spectator when no
        // menu is made.
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        LocalPlayer client = clientPlayer();
        if (client != null) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
            extraData.accept(buf);
            MenuType type = menu.getType();
            AbstractContainerMenu clientMenu = (AbstractContainerMenu) type.create(id, client.getInventory(), buf);
            client.containerMenu = clientMenu;
            menu.setRemote(clientMenu);
            menu.broadcastChanges();
            Minecraft mc = Minecraft.getInstance();
            Component title = provider.getDisplayName();
            MenuScreens.getScreenFactory(type, mc, id, title)
                    .ifPresent(f -> mc.setScreen(((MenuScreens.ScreenConstructor) f).create(clientMenu, client.getInventory(), title)));
        }
        return OptionalInt.of(id);
    }

    /** Closes the open menu here and on the client. */
    @Override public void closeContainer() {
        if (closing) return;
        closing = true;
        try {
            doCloseContainer();
            LocalPlayer client = clientPlayer();
            if (client != null) client.closeContainer();
        } finally { closing = false; }
    }

    public void doCloseContainer() {
        if (containerMenu != inventoryMenu) containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
