package com.lormelio.item;

import com.lormelio.client.PaperScreens;
import com.lormelio.data.ModDataComponents;
import com.lormelio.network.PaperTarget;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.level.Level;

/** The language page: written in a language, finished once saved, then only read. */
public final class LanguageBookItem extends Item {

    public LanguageBookItem(Properties properties) {
        super(properties);
    }

    public static boolean isFinalized(ItemStack stack) {
        return stack.has(ModDataComponents.FINALIZED.get());
    }

    /** Content is non-blank text or a drawing; a glued photo alone is not content. */
    public static boolean hasContent(ItemStack stack) {
        ModDataComponents.LanguageText text = stack.get(ModDataComponents.LANGUAGE_BOOK_TEXT.get());
        ModDataComponents.Drawing drawing = stack.get(ModDataComponents.DRAWING.get());
        return (text != null && !text.rawText().isBlank()) || (drawing != null && !drawing.strokes().isEmpty());
    }

    public static void markWritten(ItemStack stack, ModDataComponents.LanguageText text) {
        stack.set(ModDataComponents.LANGUAGE_BOOK_TEXT.get(), text);
        refreshAppearance(stack);
    }

    /** Picks the model variant: +1 when written or drawn on, +2 with a photo; none for a blank page. */
    public static void refreshAppearance(ItemStack stack) {
        int variant = (hasContent(stack) ? 1 : 0) + (stack.has(ModDataComponents.PAPER_PHOTO.get()) ? 2 : 0);
        if (variant == 0) {
            stack.remove(DataComponents.CUSTOM_MODEL_DATA);
        } else {
            stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(variant));
        }
    }

    public static void finalizeWriting(ItemStack stack) {
        stack.set(ModDataComponents.FINALIZED.get(), true);
        refreshAppearance(stack);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The screens live on the client; the server keeps the page and takes the payloads.
        if (level.isClientSide()) {
            PaperScreens.openPage(stack, PaperTarget.hand(hand));
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
