// Stand-in for Minecraft's Abilities (stand-in host): only instant building (creative).
package net.minecraft.world.entity.player;
public class Abilities { public boolean instabuild; }
