/*
 * A four-slot press block entity that, on each server tick, picks a job from the original, target
 * and activator slots and runs it into the output slot after PROCESS_TIME matching ticks. The jobs
 * are copying a written language page, copying a bound book's pages into a paper book's blank
 * pages, gluing a photograph onto a blank language page with a slime ball, and stripping an
 * attached photo with a cleaner. serverTick calls detectMode, which checks every precondition
 * again on each tick, so progress drops back to zero when the inputs stop matching. The do methods
 * consume the inputs and pass the result to mergeIntoOutput, which depends on the output checks
 * detectMode already made. The ContainerData gives the menu progress and total time, and progress
 * is saved with the items.
 */
package com.lormelio.block;

import com.lormelio.compat.ExposureCompat;
import com.lormelio.data.ModDataComponents;
import com.lormelio.item.CleanerItem;
import com.lormelio.item.InkBottleItem;
import com.lormelio.item.LanguageBookItem;
import com.lormelio.item.ModItems;
import com.lormelio.item.PaperBookItem;
import com.lormelio.item.PaperSupplies;
import com.lormelio.menu.PressMenu;
import com.lormelio.menu.StorageKind;

import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class PressBlockEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * Slot indices shared by canPlaceItem, serverTick and the job methods; SLOT_COUNT sets the
     * size of items and of the container.
     */
    public static final int SLOT_TARGET = 0;
    public static final int SLOT_ORIGINAL = 1;
    public static final int SLOT_INK = 2;
    public static final int SLOT_OUTPUT = 3;
    public static final int SLOT_COUNT = 4;

    /** 5 秒 @ 20 tps。 */
    public static final int PROCESS_TIME = 100;

    /**
     * Translation key for the gray lore line added to every page or book that doCopy or doCopyBook
     * produces.
     */
    private static final String COPY_NOTE_KEY = "langsystem.item.copy_note";

    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    /**
     * Counts the ticks in which some mode matched, from 0 up to PROCESS_TIME; it resets to 0 when
     * a job completes or when nothing matches.
     */
    private int progress;

    /**
     * Index 0 is the live progress and index 1 is the constant PROCESS_TIME; any other index reads
     * 0. Only index 0 can be written, so a set on index 1 is ignored.
     */
    private final ContainerData data = new ContainerData() {
        @Override public int get(int index) {
            return index == 0 ? progress : index == 1 ? PROCESS_TIME : 0;
        }

        @Override
        public void set(int index, int value) {
            if (index == 0) progress = value;
        }

        @Override public int getCount() {
            return 2;
        }
    };

    public PressBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PRESS.get(), pos, state);
    }

    public static boolean isPaper(ItemStack stack) {
        return stack.getItem() instanceof LanguageBookItem;
    }

    /**
     * The page must be finalized and also have content, so a finalized empty page does not count
     * as written.
     */
    public static boolean isWrittenPaper(ItemStack stack) {
        return stack.getItem() instanceof LanguageBookItem
                && LanguageBookItem.isFinalized(stack) && LanguageBookItem.hasContent(stack);
    }

    /**
     * Accepts vanilla paper or a language page with no content; finalized state is not checked
     * here.
     */
    public static boolean isBlankLike(ItemStack stack) {
        return stack.is(Items.PAPER) || (stack.getItem() instanceof LanguageBookItem
                && !LanguageBookItem.hasContent(stack));
    }

    public static boolean isInk(ItemStack stack) {
        return stack.getItem() instanceof InkBottleItem;
    }

    public static boolean isPhotograph(ItemStack stack) {
        return ExposureCompat.isPhotograph(stack);
    }

    public static boolean isSlimeBall(ItemStack stack) {
        return stack.is(Items.SLIME_BALL);
    }

    public static boolean isCleaner(ItemStack stack) {
        return stack.getItem() instanceof CleanerItem;
    }

    public static boolean isTargetMaterial(ItemStack stack) {
        return isBlankLike(stack) || isPhotograph(stack);
    }

    public static boolean isActivator(ItemStack stack) {
        return isInk(stack) || isSlimeBall(stack) || isCleaner(stack);
    }

    public static boolean isBoundBook(ItemStack stack) {
        return stack.getItem() instanceof PaperBookItem && PaperBookItem.isBound(stack);
    }

    public static boolean isPaperBookItem(ItemStack stack) {
        return stack.getItem() instanceof PaperBookItem;
    }

    public static boolean isOriginalMaterial(ItemStack stack) {
        return isPaper(stack) || isBoundBook(stack);
    }

    /**
     * Besides blank material and photographs, the target slot accepts any paper book, bound or
     * not, as the receiver for book copies.
     */
    public static boolean isTargetSlotMaterial(ItemStack stack) {
        return isTargetMaterial(stack) || isPaperBookItem(stack);
    }

    /** 只有空白的语言纸页（不含普通纸）才能贴照片。 */
    private static boolean isBlankLanguagePaper(ItemStack stack) {
        return stack.getItem() instanceof LanguageBookItem && isBlankLike(stack);
    }

    private static boolean hasAttachedPhoto(ItemStack original) {
        return original.has(ModDataComponents.PAPER_PHOTO.get());
    }

    /**
     * Expands the book's CONTAINER component into a new list sized for StorageKind.BOOK; a book
     * without the component gives all-empty slots. Edits to the list reach the book only when
     * written back with set.
     */
    public static NonNullList<ItemStack> readBookSlots(ItemStack book) {
        NonNullList<ItemStack> slots = NonNullList.withSize(StorageKind.BOOK.size(), ItemStack.EMPTY);
        book.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(slots);
        return slots;
    }

    /**
     * Counts every non-empty slot, whatever item it holds, because each one is a page to copy.
     */
    private static int countPages(ItemStack book) {
        int count = 0;
        for (ItemStack page : readBookSlots(book)) {
            if (!page.isEmpty()) count++;
        }
        return count;
    }

    /**
     * Counts only language pages without content, which are the only slots doCopyBook will fill.
     */
    private static int countBlankPages(ItemStack book) {
        int count = 0;
        for (ItemStack page : readBookSlots(book)) {
            if (page.getItem() instanceof LanguageBookItem && !LanguageBookItem.hasContent(page)) count++;
        }
        return count;
    }

    /**
     * Charges 65 per started group of nine pages, rounding up: 1 to 9 pages cost 65, 10 pages cost
     * 130, and 0 pages cost 0.
     */
    public static int bookInkCost(int pageCount) {
        return ((pageCount + 8) / 9) * 65;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PressBlockEntity press) {
        ItemStack original = press.items.get(SLOT_ORIGINAL);
        ItemStack target = press.items.get(SLOT_TARGET);
        ItemStack ink = press.items.get(SLOT_INK);

        boolean hasBook = original.getItem() instanceof PaperBookItem;
        // Keeps HAS_BOOK in step with whether a paper book item sits in the original slot;
        // UPDATE_ALL updates neighbours and sends the change to clients.
        if (state.getValue(PressBlock.HAS_BOOK) != hasBook) {
            level.setBlock(pos, state.setValue(PressBlock.HAS_BOOK, hasBook), Block.UPDATE_ALL);
        }

        Mode mode = press.detectMode(original, target, ink);
        if (mode == Mode.NONE) {
            if (press.progress != 0) {
                press.progress = 0;
                press.setChanged();
            }
            return;
        }

        // A job fires on the tick when progress reaches 100, and progress resets before the job
        // runs.
        press.progress++;
        if (press.progress < PROCESS_TIME) return;
        press.progress = 0;

        switch (mode) {
            case COPY -> press.doCopy(original, target, ink);
            case COPY_BOOK -> press.doCopyBook(original, target, ink);
            case GLUE -> press.doGlue(original, target, ink);
            case UNGLUE -> press.doUnglue(original, ink);
            default -> {}
        }
        // The job has changed slot contents and reset progress, so the entity is marked for
        // saving.
        press.setChanged();
    }

    /**
     * A bound book in the original slot can only lead to COPY_BOOK. Otherwise the original must be
     * a language page, and COPY, GLUE and UNGLUE are tried in that order, with the first match
     * winning.
     */
    private Mode detectMode(ItemStack original, ItemStack target, ItemStack ink) {
        if (isBoundBook(original)) {
            if (!target.isEmpty() && isPaperBookItem(target) && isInk(ink)) {
                int pageCount = countPages(original);
                int cost = bookInkCost(pageCount);
                // The target needs at least as many blank pages as the original has pages. For
                // example, 12 source pages need 12 blank pages and 130 ink, and the output slot
                // must be empty.
                if (pageCount > 0 && countBlankPages(target) >= pageCount
                        && PaperSupplies.remaining(ink) >= cost && canAcceptBookOutput()) {
                    return Mode.COPY_BOOK;
                }
            }
            return Mode.NONE;
        }
        // An unbound paper book in the original slot, or any other item, matches no mode.
        if (!isPaper(original)) return Mode.NONE;

        if (isWrittenPaper(original) && !target.isEmpty() && isBlankLike(target) && isInk(ink)) {
            int cost = PaperSupplies.contentInkCost(original);
            // Only this mode checks output compatibility item by item; the other modes require an
            // empty or matching output in their own conditions.
            if (PaperSupplies.remaining(ink) >= cost && canAcceptOutput(original)) return Mode.COPY;
        }

        // 粘照片：用粘液球把照片贴到空白纸页上
        if (!target.isEmpty() && isPhotograph(target) && isSlimeBall(ink)
                && isBlankLanguagePaper(original) && !hasAttachedPhoto(original)
                && items.get(SLOT_OUTPUT).isEmpty()) {
            return Mode.GLUE;
        }

        // 清洁剂：剥离纸页上的照片
        if (target.isEmpty() && isCleaner(ink)
                && PaperSupplies.remaining(ink) > 0 && hasAttachedPhoto(original) && canAcceptDetachedPhoto(original)) {
            return Mode.UNGLUE;
        }
        return Mode.NONE;
    }

    /**
     * Uses up the ink cost and one target item, whether vanilla paper or a blank page, then builds
     * the copy as a fresh language page.
     */
    private void doCopy(ItemStack original, ItemStack target, ItemStack ink) {
        int cost = PaperSupplies.contentInkCost(original);
        PaperSupplies.setRemaining(ink, PaperSupplies.remaining(ink) - cost);
        target.shrink(1);

        // The copy is a new stack, so no components from the target item carry over; only text and
        // drawing are taken from the original.
        ItemStack copy = new ItemStack(ModItems.LANGUAGE_BOOK.get());
        ModDataComponents.LanguageText text = original.get(ModDataComponents.LANGUAGE_BOOK_TEXT.get());
        if (text != null) LanguageBookItem.markWritten(copy, text);
        ModDataComponents.Drawing drawing = original.get(ModDataComponents.DRAWING.get());
        if (drawing != null) {
            copy.set(ModDataComponents.DRAWING.get(), drawing);
            LanguageBookItem.refreshAppearance(copy);
        }
        LanguageBookItem.finalizeWriting(copy);
        copy.set(DataComponents.LORE,
                new ItemLore(List.of(Component.translatable(COPY_NOTE_KEY).withStyle(ChatFormatting.GRAY))));
        mergeIntoOutput(copy);
    }

    /**
     * Copies the source's non-empty pages, in order, into the target book's blank language pages
     * in slot order. Target slots that already hold content are skipped and kept. detectMode has
     * already ensured there are enough blank slots for every source page.
     */
    private void doCopyBook(ItemStack original, ItemStack target, ItemStack ink) {
        NonNullList<ItemStack> originalSlots = readBookSlots(original);
        List<ItemStack> sourcePages = originalSlots.stream().filter(page -> !page.isEmpty()).toList();

        int cost = bookInkCost(sourcePages.size());
        PaperSupplies.setRemaining(ink, PaperSupplies.remaining(ink) - cost);

        // Takes one book off the target stack; the rest of the stack stays in the target slot.
        ItemStack copy = target.split(1);
        NonNullList<ItemStack> copySlots = readBookSlots(copy);
        int sourceIndex = 0;
        for (int i = 0; i < copySlots.size() && sourceIndex < sourcePages.size(); i++) {
            ItemStack slot = copySlots.get(i);
            if (slot.getItem() instanceof LanguageBookItem && !LanguageBookItem.hasContent(slot)) {
                ItemStack sourcePage = sourcePages.get(sourceIndex);
                ItemStack pageCopy = slot.copy();
                ModDataComponents.LanguageText text = sourcePage.get(ModDataComponents.LANGUAGE_BOOK_TEXT.get());
                if (text != null) LanguageBookItem.markWritten(pageCopy, text);
                ModDataComponents.Drawing drawing = sourcePage.get(ModDataComponents.DRAWING.get());
                if (drawing != null) pageCopy.set(ModDataComponents.DRAWING.get(), drawing);
                LanguageBookItem.refreshAppearance(pageCopy);
                LanguageBookItem.finalizeWriting(pageCopy);
                copySlots.set(i, pageCopy);
                sourceIndex++;
            }
        }

        // Writes the filled slots back, marks the copy as bound and adds the copy note.
        copy.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(copySlots));
        copy.set(ModDataComponents.BOUND.get(), true);
        copy.set(DataComponents.LORE,
                new ItemLore(List.of(Component.translatable(COPY_NOTE_KEY).withStyle(ChatFormatting.GRAY))));
        mergeIntoOutput(copy);
    }

    /**
     * Uses one photograph and one slime ball; the photo stack is stored inside the page's
     * PagePhoto component.
     */
    private void doGlue(ItemStack original, ItemStack target, ItemStack ink) {
        ItemStack glued = target.split(1);
        ink.shrink(1);
        // One page of the original stack takes the photo; the rest stay in the original slot.
        original = original.split(1);
        original.set(ModDataComponents.PAPER_PHOTO.get(), new ModDataComponents.PagePhoto(glued, 0));
        LanguageBookItem.refreshAppearance(original);
        mergeIntoOutput(original);
    }

    /**
     * Removes the photo in place, so the page stays in the original slot; the cleaner loses one
     * use. detectMode has ensured that current is not null.
     */
    private void doUnglue(ItemStack original, ItemStack ink) {
        ModDataComponents.PagePhoto current = original.get(ModDataComponents.PAPER_PHOTO.get());
        original.remove(ModDataComponents.PAPER_PHOTO.get());
        LanguageBookItem.refreshAppearance(original);
        PaperSupplies.setRemaining(ink, PaperSupplies.remaining(ink) - 1);
        // Copies the stored photo so that the output stack does not share the object held in the
        // removed component.
        mergeIntoOutput(current.photo().copy());
    }

    /**
     * When the output is occupied, only the count grows, and the produced stack's components are
     * dropped. Callers rely on detectMode having matched or required an empty output.
     */
    private void mergeIntoOutput(ItemStack produced) {
        ItemStack output = items.get(SLOT_OUTPUT);
        if (output.isEmpty()) {
            items.set(SLOT_OUTPUT, produced);
        } else {
            output.grow(produced.getCount());
        }
    }

    /**
     * A full output slot refuses. Otherwise text and drawing must both match, and two absent
     * values count as equal under Objects.equals.
     */
    private boolean canAcceptOutput(ItemStack original) {
        ItemStack output = items.get(SLOT_OUTPUT);
        if (output.isEmpty()) return true;
        if (output.getCount() >= output.getMaxStackSize()) return false;
        return Objects.equals(output.get(ModDataComponents.LANGUAGE_BOOK_TEXT.get()),
                original.get(ModDataComponents.LANGUAGE_BOOK_TEXT.get()))
                && Objects.equals(output.get(ModDataComponents.DRAWING.get()),
                        original.get(ModDataComponents.DRAWING.get()));
    }

    private boolean canAcceptBookOutput() {
        return items.get(SLOT_OUTPUT).isEmpty();
    }

    private boolean canAcceptDetachedPhoto(ItemStack original) {
        ModDataComponents.PagePhoto current = original.get(ModDataComponents.PAPER_PHOTO.get());
        if (current == null) return false;
        ItemStack detached = current.photo();
        ItemStack output = items.get(SLOT_OUTPUT);
        // Since && binds tighter than ||, an empty output always accepts; a non-empty one needs
        // the same item and components plus room for the whole count.
        return output.isEmpty() || ItemStack.isSameItemSameComponents(output, detached)
                && output.getCount() + detached.getCount() <= output.getMaxStackSize();
    }

    @Override public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    /**
     * Marks the entity changed only when something was actually removed.
     */
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(items, slot, amount);
        if (!result.isEmpty()) setChanged();
        return result;
    }

    @Override public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(items, slot);
    }

    /**
     * The clamp runs after storing, and because the stack is the same object, the stored stack is
     * clamped too.
     */
    @Override public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (stack.getCount() > stack.getMaxStackSize()) stack.setCount(stack.getMaxStackSize());
        setChanged();
    }

    /**
     * The output slot falls to the default and refuses all insertion, so only the press fills it.
     */
    @Override public boolean canPlaceItem(int slot, ItemStack stack) {
        return switch (slot) {
            case SLOT_TARGET -> isTargetSlotMaterial(stack);
            case SLOT_ORIGINAL -> isOriginalMaterial(stack);
            case SLOT_INK -> isActivator(stack);
            default -> false;
        };
    }

    /**
     * Empties the slots but leaves progress as it is; the next tick resets it once no mode
     * matches.
     */
    @Override public void clearContent() {
        items.clear();
    }

    @Override public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(this, player);
    }

    @Override public Component getDisplayName() {
        return Component.translatable("block.langsystem.copy_press");
    }

    /**
     * The menu gets this container and the data view, so slot edits and progress sync act on this
     * entity directly.
     */
    @Override
    public @Nullable AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new PressMenu(id, inventory, this, data);
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        // Progress is saved, so a job in progress resumes after reload instead of starting over.
        tag.putInt("Progress", progress);
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // The slots are cleared first so that slots absent from the tag end up empty instead of
        // keeping earlier stacks.
        items.clear();
        ContainerHelper.loadAllItems(tag, items, registries);
        progress = tag.getInt("Progress");
    }

    /**
     * NONE means idle; each of the other values matches one job method called in serverTick.
     */
    private enum Mode { NONE, COPY, COPY_BOOK, GLUE, UNGLUE }
}
