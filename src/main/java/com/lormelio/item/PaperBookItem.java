/*
 * Item for a book of language pages, with two modes chosen by whether the BOUND component is
 * present. An unbound book opens the shared folder menu on the server as BOOK storage, so pages
 * can be placed in it. A bound book opens a read-only screen on the client, built from the pages
 * stored in it.
 */
package com.lormelio.item;

import com.lormelio.client.PaperScreens;
import com.lormelio.data.ModDataComponents;
import com.lormelio.menu.FolderMenu;
import com.lormelio.menu.StorageKind;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A book of language pages: filled while unbound, read once stitched. */
public final class PaperBookItem extends Item implements PaperStorage {

    public PaperBookItem(Properties properties) {
        super(properties);
    }

    public static boolean isBound(ItemStack stack) {
        return stack.has(ModDataComponents.BOUND.get());
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The bound check runs on both sides; for a bound book the server does nothing but report
        // success.
        if (isBound(stack)) {
            if (level.isClientSide()) {
                PaperScreens.openBook(stack);
            }
        } else if (player instanceof ServerPlayer serverPlayer) {
            FolderMenu.open(serverPlayer, hand, stack, StorageKind.BOOK);
        }
        // The same sided result serves both branches: success on the client, consumed on the
        // server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
