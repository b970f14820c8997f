// Stand-in for Minecraft's InteractionHand (stand-in host).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
