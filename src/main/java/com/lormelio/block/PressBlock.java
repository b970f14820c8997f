/*
 * Block half of the copy press. It declares the HAS_BOOK state, creates a PressBlockEntity for
 * each placed block and gives that entity a ticker that runs only on the server. A right click
 * with an empty hand opens the block entity's menu on the server. When the block is replaced by
 * another block, it drops the block entity's contents before the entity is removed.
 */
package com.lormelio.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** The copy press block; its block entity does the work, this opens it and drops its items. */
public final class PressBlock extends BaseEntityBlock {
    /**
     * BaseEntityBlock requires this codec; it rebuilds the block from its properties alone, which
     * is enough because the constructor takes nothing else.
     */
    public static final MapCodec<PressBlock> CODEC = simpleCodec(PressBlock::new);
    /** A paper book lies in the press (kept in step by PressBlockEntity.serverTick). */
    public static final BooleanProperty HAS_BOOK = BooleanProperty.create("has_book");

    public PressBlock(Properties properties) {
        super(properties);
        // New presses start with no book. HAS_BOOK must also be added in
        // createBlockStateDefinition, or setValue here would reject the unknown property.
        registerDefaultState(stateDefinition.any().setValue(HAS_BOOK, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HAS_BOOK);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PressBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                           BlockEntityType<T> type) {
        // The client gets no ticker, so serverTick runs only in server levels; createTickerHelper
        // gives null when the requested type is not the press type.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.PRESS.get(), PressBlockEntity::serverTick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hitResult) {
        // Only the server opens the menu, and the press block entity is passed to openMenu as the
        // menu provider; on the client the call does nothing.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof PressBlockEntity press) {
            serverPlayer.openMenu(press);
        }
        // sidedSuccess reports success on both sides, so the client swings the arm and no further
        // use handling runs.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only when the press itself goes, not when HAS_BOOK changes.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof PressBlockEntity press) {
            // Items are dropped here while the block entity still exists; super.onRemove, called
            // next, is what takes it away.
            Containers.dropContents(level, pos, press);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
