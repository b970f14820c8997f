// Stand-in for Minecraft's ServerLevel (stand-in host): the server side of the one in-memory level, with its players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    public ServerLevel() { super(false); }
    public List<ServerPlayer> players() { return players; }

    /** Stand-in: one server tick: block entity tickers, then each player's open menu is checked and synced. */
    @Override public void tick() {
        super.tick();
        for (ServerPlayer player : List.copyOf(players)) {
            if (player.containerMenu != player.inventoryMenu && !player.containerMenu.stillValid(player)) {
                player.closeContainer();
            }
            player.containerMenu.broadcastChanges();
        }
    }
}
