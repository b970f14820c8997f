// Stand-in for Minecraft's Mth (stand-in host): the math helpers the project calls.
package net.minecraft.util;

public final class Mth {
    public static int ceil(double v) { return (int) Math.ceil(v); }
    private Mth() {}
}
