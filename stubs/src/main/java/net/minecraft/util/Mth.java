// Stand-in for Minecraft's Mth (stand-in host): the math helpers the project calls.
package net.minecraft.util;

public final class Mth {
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    private Mth() {}
}
