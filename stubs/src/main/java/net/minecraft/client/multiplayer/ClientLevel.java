// Stand-in for ClientLevel (Minecraft 1.21.1): the client side of the one level, sharing the server level's blocks.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /** Stand-in: a client view of the server level. */
    public ClientLevel(ServerLevel server) {
        super(server, true);
    }
}
