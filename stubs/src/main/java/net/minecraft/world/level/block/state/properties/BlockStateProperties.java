// Stand-in for Minecraft's BlockStateProperties (stand-in host): the shared properties the project uses.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final BooleanProperty HAS_BOOK = BooleanProperty.create("has_book");
    private BlockStateProperties() {}
}
