// Stand-in for LightTexture (Minecraft 1.21.1): only the full-bright light value.
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = 15728880;
}
