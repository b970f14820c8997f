// Stand-in for Minecraft's ContainerData (stand-in host): int values synced to a menu's client.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);
    void set(int index, int value);
    int getCount();
}
