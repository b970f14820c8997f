package com.lormelio.menu;

import com.lormelio.item.CleanerItem;
import com.lormelio.item.InkBottleItem;
import com.lormelio.item.LanguageBookItem;
import com.lormelio.item.LanguageTomeItem;
import com.lormelio.item.PaperBookItem;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Storage layouts of the book and folder containers: the number of rows and
 * the per-slot placement rules. Book 6 rows / Folder 4 rows.
 */
public enum StorageKind {

    /** The folder: 34 book slots plus an ink slot and a cleaner slot. */
    FOLDER(4) {
        @Override
        public boolean accepts(int slot, ItemStack stack) {
            // Slot 34 is INK_SLOT and slot 35 is CLEANER_SLOT. Those constants must stay in step
            // with FOLDER_BOOK_SLOTS.
            if (slot == INK_SLOT) {
                return stack.getItem() instanceof InkBottleItem;
            }
            if (slot == CLEANER_SLOT) {
                return stack.getItem() instanceof CleanerItem;
            }
            // All other folder slots, 0 to 33, take any recognized book.
            return isBook(stack);
        }
    },

    /** The book: accepts only language books. */
    BOOK(6) {
        @Override
        public boolean accepts(int slot, ItemStack stack) {
            // Every slot of a book takes the same items, so the slot index is ignored.
            return stack.getItem() instanceof LanguageBookItem;
        }
    };

    /** Dedicated ink slot of the folder. */
    public static final int INK_SLOT = 34;
    /** Dedicated cleaner slot of the folder. */
    public static final int CLEANER_SLOT = 35;
    /** Number of book slots at the start of a folder. */
    public static final int FOLDER_BOOK_SLOTS = 34;

    private final int rows;

    StorageKind(int rows) {
        this.rows = rows;
    }

    public int rows() {
        return rows;
    }

    /**
     * The folder has 4 × 9 = 36 slots (34 books plus two). The book has 6 × 9 = 54.
     */
    public int size() {
        return rows * 9;
    }

    /**
     * Called by each storage slot's mayPlace with that slot's container index.
     */
    public abstract boolean accepts(int slot, ItemStack stack);

    /** Recognized as a book: language books, paper books, tomes, vanilla books and lectern books. */
    private static boolean isBook(ItemStack stack) {
        return stack.getItem() instanceof LanguageBookItem
                || stack.getItem() instanceof PaperBookItem
                || stack.getItem() instanceof LanguageTomeItem
                || stack.is(Items.BOOK)
                || stack.is(Items.ENCHANTED_BOOK)
                || stack.is(ItemTags.LECTERN_BOOKS);
    }
}
