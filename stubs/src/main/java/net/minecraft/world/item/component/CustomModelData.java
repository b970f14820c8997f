// Stand-in for Minecraft's CustomModelData (stand-in host): the model variant number.
package net.minecraft.world.item.component;
public record CustomModelData(int value) {}
