// Stand-in for Minecraft's LecternBlockEntity (stand-in host): the book lying on a lectern.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class LecternBlockEntity extends BlockEntity {
    private ItemStack book = ItemStack.EMPTY;
    public LecternBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.LECTERN, pos, state); }
    public ItemStack getBook() { return book; }
    public boolean hasBook() { return !book.isEmpty(); }

    /**
     * Stores the stack only; Minecraft also resets the page and resolves written book contents.
     */
    public void setBook(ItemStack stack) {
        book = stack;
        setChanged();
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (hasBook()) tag.put("Book", book.save(registries));
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        book = tag.contains("Book") ? ItemStack.parseOptional(registries, tag.getCompound("Book")) : ItemStack.EMPTY;
    }
}
