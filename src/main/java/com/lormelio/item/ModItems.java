/*
 * Holds the item deferred register and one holder per item; each item is created only when the
 * register fires. Pages stack to 16, the copy press item keeps the default stack size, and every
 * other item stacks to one.
 */
package com.lormelio.item;

import com.lormelio.block.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "langsystem");

    /** The language page. */
    public static final DeferredHolder<Item, LanguageBookItem> LANGUAGE_BOOK =
            ITEMS.register("language_book", () -> new LanguageBookItem(new Item.Properties().stacksTo(16)));
    /**
     * Each bottle carries its own remaining uses in a component, so it is kept to a stack of one.
     */
    public static final DeferredHolder<Item, InkBottleItem> INK_BOTTLE =
            ITEMS.register("ink_bottle", () -> new InkBottleItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, CleanerItem> CLEANING_FLUID =
            ITEMS.register("cleaning_fluid", () -> new CleanerItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, LanguageTomeItem> LANGUAGE_TOME =
            ITEMS.register("language_tome", () -> new LanguageTomeItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, PaperBookItem> PAPER_BOOK =
            ITEMS.register("paper_book", () -> new PaperBookItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, FolderItem> FOLDER =
            ITEMS.register("folder", () -> new FolderItem(new Item.Properties().stacksTo(1)));
    /**
     * Blocks register before items, so ModBlocks.COPY_PRESS already holds its block when this
     * supplier runs.
     */
    public static final DeferredHolder<Item, BlockItem> COPY_PRESS =
            ITEMS.register("copy_press", () -> new BlockItem(ModBlocks.COPY_PRESS.get(), new Item.Properties()));

    private ModItems() {}
}
