// Stand-in for Minecraft's Blocks (stand-in host): the vanilla blocks the project uses, registered under minecraft ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    // Registered once all are built: building one may load the registries, which load this class.
    private static final java.util.Map<String, Block> NEW = new java.util.LinkedHashMap<>();
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of()));
    public static final Block LECTERN = register("lectern", new LecternBlock(BlockBehaviour.Properties.of().strength(2.5F)));

    private static Block register(String name, Block block) {
        NEW.put(name, block);
        return block;
    }

    static {
        NEW.forEach((name, value) -> Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), value));
    }

    private Blocks() {}
}
