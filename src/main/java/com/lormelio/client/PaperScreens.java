package com.lormelio.client;

import com.lormelio.Language;
import com.lormelio.block.PressBlockEntity;
import com.lormelio.data.ModDataComponents;
import com.lormelio.item.LanguageBookItem;
import com.lormelio.network.PaperTarget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

/** Opens the paper screens on the client; items call it only when their level is client side. */
public final class PaperScreens {

    private PaperScreens() {}

    /** An unfinished page opens for writing (free ink in creative), a finished one for reading. */
    public static void openPage(ItemStack page, PaperTarget target) {
        Minecraft minecraft = Minecraft.getInstance();
        if (LanguageBookItem.isFinalized(page)) {
            minecraft.setScreen(new PaperBookScreen(List.of(pageOf(page))));
            return;
        }
        minecraft.setScreen(new LanguageBookEditScreen(
                minecraft.player.isCreative(),
                target,
                PaperNoteScreen.currentNote(page),
                page.get(ModDataComponents.PAPER_PHOTO.get()),
                page.get(ModDataComponents.LANGUAGE_BOOK_TEXT.get()),
                page.get(ModDataComponents.DRAWING.get())));
    }

    /** A bound book opens for reading, one screen page per stored language page. */
    public static void openBook(ItemStack book) {
        List<PaperBookScreen.Page> pages = new ArrayList<>();
        for (ItemStack page : PressBlockEntity.readBookSlots(book)) {
            if (page.getItem() instanceof LanguageBookItem) {
                pages.add(pageOf(page));
            }
        }
        Minecraft.getInstance().setScreen(new PaperBookScreen(pages));
    }

    private static PaperBookScreen.Page pageOf(ItemStack page) {
        ModDataComponents.LanguageText text = page.getOrDefault(ModDataComponents.LANGUAGE_BOOK_TEXT.get(),
                new ModDataComponents.LanguageText(Language.COMMON.id(), "", 0));
        return new PaperBookScreen.Page(PaperReader.lines(text),
                page.get(ModDataComponents.PAPER_PHOTO.get()),
                page.getOrDefault(ModDataComponents.DRAWING.get(), ModDataComponents.Drawing.EMPTY));
    }
}
