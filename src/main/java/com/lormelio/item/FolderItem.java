/*
 * Item that opens the folder storage menu when used. The server opens the menu for the stack in
 * the given hand as FOLDER storage, and the client only reports success.
 */
package com.lormelio.item;

import com.lormelio.menu.FolderMenu;
import com.lormelio.menu.StorageKind;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A folder holding books and pages, with a slot for ink and one for cleaning fluid. */
public final class FolderItem extends Item implements PaperStorage {

    public FolderItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client receives the menu from the server, so nothing is opened on that side.
        if (player instanceof ServerPlayer serverPlayer) {
            FolderMenu.open(serverPlayer, hand, stack, StorageKind.FOLDER);
        }
        // Success on both sides makes the client swing the hand and stops the use from going
        // further.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
