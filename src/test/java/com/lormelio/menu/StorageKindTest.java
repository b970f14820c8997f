/*
 * Checks StorageKind's slot rules directly, with no screen. The folder's ink and cleaner slots
 * each take only their own item. Its other slots take books of several kinds but not ink, cleaner
 * or paper, and the paper book takes only the language page.
 */
package com.lormelio.menu;

import static com.lormelio.menu.StorageKind.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lormelio.item.ModItems;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class StorageKindTest {

    @Test
    void folderKeepsInkAndCleanerSlotsAndBookTakesOnlyPages() {
        ModLoader.load();
        // In vanilla's lectern_books tag.
        ResourceLocation id = ResourceLocation.withDefaultNamespace("writable_book");
        // Reuses writable_book if it is already registered, otherwise registers a plain item under
        // that id; either way the stack below is a writable_book by id.
        Item writable = BuiltInRegistries.ITEM.containsKey(id) ? BuiltInRegistries.ITEM.get(id)
                : Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties()));
        ItemStack page = new ItemStack(ModItems.LANGUAGE_BOOK.get());
        ItemStack ink = new ItemStack(ModItems.INK_BOTTLE.get());
        ItemStack cleaner = new ItemStack(ModItems.CLEANING_FLUID.get());
        // The cleaner slot is the folder's last slot.
        assertEquals(CLEANER_SLOT + 1, FOLDER.size());
        assertTrue(FOLDER.accepts(INK_SLOT, ink) && FOLDER.accepts(CLEANER_SLOT, cleaner));
        assertFalse(FOLDER.accepts(INK_SLOT, cleaner) || FOLDER.accepts(CLEANER_SLOT, ink));
        // Slots 0 and 33 are ordinary storage slots: neither takes ink or cleaner, plain paper is
        // refused, and the paper book refuses ink.
        assertFalse(FOLDER.accepts(0, ink) || FOLDER.accepts(33, cleaner) || BOOK.accepts(0, ink)
                || FOLDER.accepts(0, new ItemStack(Items.PAPER)));
        for (ItemStack book : List.of(page, new ItemStack(ModItems.PAPER_BOOK.get()),
                new ItemStack(ModItems.LANGUAGE_TOME.get()), new ItemStack(Items.BOOK),
                new ItemStack(Items.ENCHANTED_BOOK), new ItemStack(writable))) {
            assertTrue(FOLDER.accepts(0, book) && FOLDER.accepts(33, book), book.toString());
            assertFalse(FOLDER.accepts(INK_SLOT, book) || FOLDER.accepts(CLEANER_SLOT, book));
            // The paper book accepts only the language page, checked here at slot 40.
            assertEquals(book == page, BOOK.accepts(40, book), book.toString());
        }
    }
}
