// Stand-in for Minecraft's HolderLookup (stand-in host): only the Provider type passed to save and load.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
