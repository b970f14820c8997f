/*
 * Holds the block deferred register in the langsystem namespace and its one entry: the copy press,
 * built with strength 2.5 when the register fires.
 */
package com.lormelio.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "langsystem");

    /**
     * Typed as PressBlock so that get() gives the subclass without a cast.
     */
    public static final DeferredHolder<Block, PressBlock> COPY_PRESS =
            BLOCKS.register("copy_press", () -> new PressBlock(BlockBehaviour.Properties.of().strength(2.5F)));

    private ModBlocks() {}
}
