// Stand-in for Minecraft's BooleanProperty (stand-in host).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/**
 * Lacks Minecraft's parsing and naming of values.
 */
public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) { super(name); }
    public static BooleanProperty create(String name) { return new BooleanProperty(name); }

    @Override public List<Boolean> getPossibleValues() { return List.of(true, false); }
}
