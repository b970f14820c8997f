// Stand-in for Minecraft's RegistryAccess (stand-in host): the registries a buffer or a load sees.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
