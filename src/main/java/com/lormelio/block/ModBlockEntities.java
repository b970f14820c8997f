/*
 * Registers the press block entity type in the "langsystem" namespace through a deferred register,
 * which builds it from PressBlockEntity's constructor with the copy press block as its only valid
 * block once registration runs.
 */
package com.lormelio.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "langsystem");

    @SuppressWarnings("DataFlowIssue")
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PressBlockEntity>> PRESS =
            BLOCK_ENTITY_TYPES.register("copy_press", () -> BlockEntityType.Builder
                    .of(PressBlockEntity::new, ModBlocks.COPY_PRESS.get()).build(null));

    private ModBlockEntities() {}
}
