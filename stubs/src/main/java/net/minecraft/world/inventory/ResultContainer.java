// Stand-in for Minecraft's ResultContainer (stand-in host): the one-slot result of a combiner menu.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class ResultContainer extends SimpleContainer {
    public ResultContainer() { super(1); }
}
