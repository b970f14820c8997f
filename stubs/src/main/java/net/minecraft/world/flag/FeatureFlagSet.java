// Stand-in for Minecraft's FeatureFlagSet (stand-in host): only named by MenuType.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
