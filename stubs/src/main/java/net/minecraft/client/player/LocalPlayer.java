// Stand-in for LocalPlayer (Minecraft 1.21.1): the client view of the one ServerPlayer, sharing its inventory.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer server;

    /** Stand-in: the client twin of a server player, in a ClientLevel over the server's level. */
    public LocalPlayer(ServerPlayer server) {
        super(new ClientLevel(server.serverLevel()), server.getName().getString(), server.getInventory());
        this.server = server;
    }

    /** Stand-in: the server player this client plays as. */
    public ServerPlayer server() {
        return server;
    }

    @Override
    public boolean isCreative() {
        return server.isCreative();
    }

    /** Closes the menu on the server and here, as the close packet would. */
    @Override
    public void closeContainer() {
        server.closeContainer();
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
