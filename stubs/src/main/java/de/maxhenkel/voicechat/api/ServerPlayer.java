// Stand-in for the voice chat API (Simple Voice Chat): wraps the game's player object.
package de.maxhenkel.voicechat.api;

public interface ServerPlayer {
    /** The game's own player object (a net.minecraft.server.level.ServerPlayer). */
    Object getPlayer();
}
