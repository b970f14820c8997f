// Stand-in for Minecraft's BlockItem (stand-in host): an item that places its block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }

    @Override public String getDescriptionId() { return block.getDescriptionId(); }

    /** Places the block on the clicked face's neighbour (stand-in: always above the clicked block). */
    @Override public InteractionResult useOn(UseOnContext context) {
        BlockPos pos = context.getClickedPos().above();
        if (!context.getLevel().getBlockState(pos).isAir()) return InteractionResult.FAIL;
        context.getLevel().setBlock(pos, block.defaultBlockState(), 3);
        if (context.getPlayer() == null || !context.getPlayer().isCreative()) context.getItemInHand().shrink(1);
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide());
    }
}
