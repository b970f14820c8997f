/*
 * Drives the copy press end to end in a started game. open places the press and opens its screen,
 * and each test then fills the four slots by clicking the screen, by menu clicks or directly on
 * the block entity, ticks the server level and inspects the slots. A cycle takes 100 ticks. With
 * ink the press copies a finalized page or bound book onto paper or blank pages, with slime it
 * glues a photograph onto a blank page, and with cleaning fluid it strips the photo off again.
 */
package com.lormelio.block;

import com.lormelio.client.PressScreen;
import com.lormelio.item.*;
import com.lormelio.menu.*;
import com.lormelio.network.*;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.phys.*;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static com.lormelio.block.PressBlockEntity.*;
import static com.lormelio.data.ModDataComponents.*;
import static net.minecraft.core.component.DataComponents.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

class PressBlockTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);
    ServerPlayer sp;
    Minecraft mc;
    PressBlockEntity be;
    PressMenu menu;

    private void open() {
        sp = ModLoader.startGame("Steve");
        mc = Minecraft.getInstance();
        sp.setItemInHand(MAIN_HAND, of(ModItems.COPY_PRESS));
        // The first use places the held press on the block under POS, and the second right-clicks
        // the new press and opens its menu.
        use(POS.below());
        use(POS);
        be = (PressBlockEntity) sp.serverLevel().getBlockEntity(POS);
        menu = (PressMenu) sp.containerMenu;
        assertInstanceOf(PressScreen.class, mc.screen);
    }

    private void use(BlockPos pos) {
        mc.gameMode.useItemOn(mc.player, MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    static ItemStack of(Supplier<? extends Item> item) {
        return new ItemStack(item.get());
    }

    private ItemStack written(String text) {
        sp.setItemInHand(MAIN_HAND, of(ModItems.LANGUAGE_BOOK));
        // With finish set, the page is finalized and its ink is taken from the player's bottles
        // unless the player is creative; styles and alignments are left blank.
        PacketDistributor.sendToServer(new SaveLanguageBookPayload(PaperTarget.hand(MAIN_HAND), "common", text, "", "", true));
        ItemStack page = sp.getMainHandItem();
        // Emptying the hand keeps later uses and clicks from acting on this page.
        sp.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
        return page;
    }

    /** Clicks menu slot i on the screen (inventory slot s is menu slot s < 9 ? 31 + s : s - 5). */
    private void click(int i, boolean shift) {
        var slot = ((PressScreen) mc.screen).getMenu().slots.get(i);
        // The screen is 176 by 166 and centred, so adding 8 to the slot's corner clicks the middle
        // of its 16-pixel square; button 0 is a left click, and shift turns it into a quick move.
        mc.click((mc.guiWidth - 176) / 2 + slot.x + 8, (mc.guiHeight - 166) / 2 + slot.y + 8, 0, shift ? GLFW.GLFW_MOD_SHIFT : 0);
    }

    private void tick(int n) {
        // One server level tick per step, so a full press cycle needs 100.
        for (int i = 0; i < n; i++) sp.serverLevel().tick();
    }

    private void inv(int slot, ItemStack stack) {
        sp.getInventory().setItem(slot, stack);
    }

    private ItemStack at(int slot) {
        return be.getItem(slot);
    }

    private void put(ItemStack original, ItemStack target, ItemStack ink, ItemStack out) {
        // Emptying the press and ticking once first lets it drop any cycle it was running before
        // the new items go in.
        be.clearContent();
        tick(1);
        be.setItem(SLOT_ORIGINAL, original);
        be.setItem(SLOT_TARGET, target);
        be.setItem(SLOT_INK, ink);
        be.setItem(SLOT_OUTPUT, out);
    }

    private boolean runs(ItemStack original, ItemStack target, ItemStack ink, ItemStack out) {
        // Copies go in so one case can reuse the same stacks, and a single tick shows whether a
        // cycle started.
        put(original.copy(), target.copy(), ink.copy(), out.copy());
        tick(1);
        return menu.progress() > 0;
    }

    /** Written page, 2 paper and the bottle that paid for the page go in by clicks. */
    private void loadCopy() {
        inv(9, of(ModItems.INK_BOTTLE));
        inv(0, written("Hello world"));
        inv(10, new ItemStack(Items.PAPER, 2));
        click(31, false); // pick up, place
        // Menu slot 1 is the original slot.
        click(1, false);
        // Menu slot 4 is inventory slot 9, the ink bottle, and a quick move takes it through
        // mayPlace into the ink slot.
        click(4, true);
        // Menu slot 5 is inventory slot 10, the two paper, which land in the target slot.
        click(5, true);
    }

    /** Exposure's photograph as that mod would register it. */
    static Item photograph() {
        var id = ResourceLocation.fromNamespaceAndPath("exposure", "photograph");
        var item = BuiltInRegistries.ITEM.get(id);
        // Reuses an item already under that id, or else registers a plain item there.
        return item != null ? item : Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties()));
    }

    static ItemStack ink(int remaining) {
        ItemStack ink = of(ModItems.INK_BOTTLE);
        // Sets a chosen amount on a bottle, since a fresh bottle counts as full.
        PaperSupplies.setRemaining(ink, remaining);
        return ink;
    }

    @Test
    void copiesWrittenPage() {
        open();
        loadCopy();
        // One tick short of the cycle, the output is still empty.
        tick(99);
        assertTrue(at(SLOT_OUTPUT).isEmpty());
        tick(1);
        ItemStack copy = at(SLOT_OUTPUT);
        assertTrue(LanguageBookItem.isFinalized(copy));
        assertEquals(at(SLOT_ORIGINAL).get(LANGUAGE_BOOK_TEXT.get()), copy.get(LANGUAGE_BOOK_TEXT.get()));
        assertEquals("Copy", copy.get(LORE).lines().get(0).getString());
        // The bottle started at 130, lost 10 when "Hello world" was finished and 10 more for the
        // copy.
        assertEquals(110, PaperSupplies.remaining(at(SLOT_INK)));
        // The copy used up one of the two papers.
        assertEquals(1, at(SLOT_TARGET).getCount());
    }

    @Test
    void copiesBoundBook() {
        open();
        inv(9, of(ModItems.INK_BOTTLE));
        inv(1, written("One"));
        inv(2, written("Two"));
        inv(3, new ItemStack(Items.STRING));
        sp.setItemInHand(MAIN_HAND, of(ModItems.PAPER_BOOK));
        mc.gameMode.useItem(mc.player, MAIN_HAND);
        sp.containerMenu.clicked(82, 0, ClickType.QUICK_MOVE, sp);
        sp.containerMenu.clicked(83, 0, ClickType.QUICK_MOVE, sp);
        // The stitch button binds the folder's pages into a book.
        mc.gameMode.handleInventoryButtonClick(sp.containerMenu.containerId, FolderMenu.BUTTON_STITCH);
        ItemStack book = sp.getMainHandItem(), blanks = of(ModItems.PAPER_BOOK), page = of(ModItems.LANGUAGE_BOOK);
        assertTrue(PaperBookItem.isBound(book));
        // The blanks folder has pages in slots 0, 2 and 3 and nothing in slot 1; the expected
        // result keeps slot 1 empty and puts the second text on page 2.
        blanks.set(CONTAINER, ItemContainerContents.fromItems(List.of(page, ItemStack.EMPTY, page.copy(), page.copy())));
        put(book, blanks, sp.getInventory().getItem(9), ItemStack.EMPTY);
        tick(100);
        ItemStack copy = at(SLOT_OUTPUT);
        List<ItemStack> pages = copy.get(CONTAINER).items();
        assertTrue(PaperBookItem.isBound(copy) && LanguageBookItem.isFinalized(pages.get(2)));
        assertEquals(List.of("One", "", "Two", ""), pages.subList(0, 4).stream()
                .map(p -> p.has(LANGUAGE_BOOK_TEXT.get()) ? p.get(LANGUAGE_BOOK_TEXT.get()).rawText() : "").toList());
        assertEquals("Copy", copy.get(LORE).lines().get(0).getString());
        // 130, minus 6 for finishing "One" and "Two", minus 65 for copying the bound book.
        assertEquals(130 - 6 - 65, PaperSupplies.remaining(at(SLOT_INK)));
        // The block state marks a loaded bound book.
        assertTrue(hasBook());
    }

    @Test
    void bookTakesOnePagePerSlotAndTheCopyPressFillsIt() {
        open();
        ItemStack book = of(ModItems.PAPER_BOOK), blanks = of(ModItems.PAPER_BOOK);
        book.set(BOUND.get(), true);
        book.set(CONTAINER, ItemContainerContents.fromItems(List.of(written("One"), written("Two"), written("Three"))));
        inv(1, new ItemStack(ModItems.LANGUAGE_BOOK.get(), 5));
        sp.setItemInHand(MAIN_HAND, blanks);
        mc.gameMode.useItem(mc.player, MAIN_HAND);
        sp.containerMenu.clicked(82, 0, ClickType.QUICK_MOVE, sp);
        // The five stacked pages spread out one per container slot.
        assertEquals(List.of(1, 1, 1, 1, 1), blanks.get(CONTAINER).items().stream().map(ItemStack::getCount).toList());
        put(book, blanks, ink(130), ItemStack.EMPTY);
        tick(100);
        // The three texts land on the first three blanks, and the fourth blank, with no source
        // page, stays blank.
        assertEquals(List.of("One", "Two", "Three", ""), at(SLOT_OUTPUT).get(CONTAINER).items().subList(0, 4).stream()
                .map(p -> p.has(LANGUAGE_BOOK_TEXT.get()) ? p.get(LANGUAGE_BOOK_TEXT.get()).rawText() : "").toList());
    }

    @Test
    void strippedPhotoLeavesOtherCopiesOfThePageTheirs() {
        open();
        ItemStack page = of(ModItems.LANGUAGE_BOOK);
        page.set(PAPER_PHOTO.get(), new PagePhoto(new ItemStack(photograph()), 0));
        ItemStack other = page.copy();
        put(page, ItemStack.EMPTY, of(ModItems.CLEANING_FLUID), ItemStack.EMPTY);
        tick(100);
        // Picks up the stripped photograph from the output slot, menu slot 3.
        sp.containerMenu.clicked(3, 0, ClickType.PICKUP, sp);
        // Only the stack in the press loses its photo; other, a copy made beforehand, keeps its
        // own.
        assertTrue(sp.containerMenu.getCarried().is(photograph()) && other.get(PAPER_PHOTO.get()).photo().is(photograph()));
    }

    private boolean hasBook() {
        return sp.serverLevel().getBlockState(POS).getValue(PressBlock.HAS_BOOK);
    }

    @Test
    void gluesThenStripsPhoto() {
        open();
        put(new ItemStack(ModItems.LANGUAGE_BOOK.get(), 2), new ItemStack(photograph()), new ItemStack(Items.SLIME_BALL, 2), ItemStack.EMPTY);
        tick(100);
        ItemStack glued = at(SLOT_OUTPUT);
        assertTrue(glued.get(PAPER_PHOTO.get()).photo().is(photograph()));
        // One glued page comes out, and one each of slime, photo and page has been used up.
        assertEquals(List.of(1, 1, 0, 1), List.of(glued.getCount(), at(SLOT_INK).getCount(), at(SLOT_TARGET).getCount(), at(SLOT_ORIGINAL).getCount()));
        be.setItem(SLOT_ORIGINAL, ItemStack.EMPTY);
        // Carries the glued page from the output slot to the original slot through the menu.
        sp.containerMenu.clicked(3, 0, ClickType.PICKUP, sp);
        sp.containerMenu.clicked(1, 0, ClickType.PICKUP, sp);
        be.setItem(SLOT_INK, of(ModItems.CLEANING_FLUID));
        tick(100);
        assertTrue(at(SLOT_OUTPUT).is(photograph()));
        assertFalse(at(SLOT_ORIGINAL).has(PAPER_PHOTO.get()));
        // Stripping used one of the cleaning fluid's 16 uses.
        assertEquals(15, PaperSupplies.remaining(at(SLOT_INK)));
    }

    @Test
    void pressMenuScreenAndBlock() {
        open();
        loadCopy();
        // A quick move out of the target sends the paper into the inventory, filling from the
        // hotbar end.
        click(0, true);
        assertTrue(at(SLOT_TARGET).isEmpty());
        // The paper landed in hotbar slot 8, menu slot 39; after clicks on output and ink, output
        // stays empty and the paper goes back into target.
        click(39, false);
        click(3, false);
        click(2, false);
        click(0, false);
        assertTrue(at(SLOT_TARGET).is(Items.PAPER) && at(SLOT_OUTPUT).isEmpty());
        tick(50);
        // Halfway through a cycle, the progress arrow is drawn 12 pixels wide.
        assertTrue(mc.render().blits.stream().anyMatch(b -> b.texture().getPath().endsWith("burn_progress") && b.width() == 12));
        PressBlockEntity loaded = new PressBlockEntity(POS, be.getBlockState());
        // Saves and reloads the block entity; all four slots and the 50-of-100 progress come back.
        loaded.loadWithComponents(be.saveWithoutMetadata(RegistryAccess.EMPTY), RegistryAccess.EMPTY);
        for (int i = 0; i < 4; i++) assertTrue(ItemStack.matches(at(i), loaded.getItem(i)));
        assertEquals(0.5f, ((PressMenu) loaded.createMenu(9, sp.getInventory(), sp)).progress());
        // A single page as original leaves HAS_BOOK false.
        assertFalse(hasBook());
        sp.serverLevel().destroyBlock(POS, true);
        // Breaking the press drops the press itself and then its filled slots, while the empty
        // output drops nothing.
        assertEquals(List.of("1 langsystem:copy_press", "2 minecraft:paper", "1 langsystem:language_book", "1 langsystem:ink_bottle"),
                sp.serverLevel().droppedItems().stream().map(e -> e.getItem().toString()).toList());
    }

    @Test
    void suppliesShowWhatRemains() {
        open();
        inv(9, of(ModItems.INK_BOTTLE));
        ItemStack ink = sp.getInventory().getItem(9), cleaner = of(ModItems.CLEANING_FLUID);
        assertFalse(ink.isBarVisible());
        written("Hello world");
        assertTrue(ink.isBarVisible());
        // 120 of 130 ink shows as a bar 12 wide.
        assertEquals(12, ink.getBarWidth());
        // Finishing "Hello world" took 10 ink from the bottle in inventory slot 9.
        assertEquals("[Ink Bottle, 120/130 ink remaining]", tooltip(ink));
        PaperSupplies.setRemaining(cleaner, 0);
        // An emptied supply is renamed, and its warning line is red, marked here by the trailing
        // !.
        assertEquals("[Empty Cleaning Fluid, 0/16 uses remaining, Used up!]", tooltip(cleaner));
        assertEquals(0, cleaner.getBarWidth());
    }

    /** The tooltip's lines, the red one marked. */
    private String tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, sp, TooltipFlag.NORMAL).stream()
                .map(c -> c.getString() + (TextColor.fromRgb(0xFF5555).equals(c.getStyle().getColor()) ? "!" : "")).toList().toString();
    }

    @Test
    void pressRules() {
        open();
        // This bottle pays for finishing the pages written below.
        inv(9, ink(130));
        ItemStack page = written("Hello world"), paper = new ItemStack(Items.PAPER), none = ItemStack.EMPTY;
        // 10 ink covers "Hello world", and an output of 15 equal copies still takes one more.
        assertTrue(runs(page, paper, ink(10), page.copyWithCount(15)));
        assertFalse(runs(page, paper, ink(9), none), "too little ink");
        assertFalse(runs(page, paper, ink(10), written("Other")), "other output");
        // 16 copies count as a full output stack.
        assertFalse(runs(page, paper, ink(10), page.copyWithCount(16)), "full output");
        ItemStack draft = page.copy(), blank = of(ModItems.LANGUAGE_BOOK), photo = new ItemStack(photograph());
        // Without FINALIZED the page is a draft, and drafts are not copied.
        draft.remove(FINALIZED.get());
        assertFalse(runs(draft, paper, ink(130), none), "unfinished original");
        // Glue needs a blank page and refuses a written one.
        assertFalse(runs(page, photo, new ItemStack(Items.SLIME_BALL), none), "glue on a written page");
        blank.set(PAPER_PHOTO.get(), new PagePhoto(photo, 0));
        assertFalse(runs(blank, photo, new ItemStack(Items.SLIME_BALL), none), "glue twice");
        ItemStack cleaner = of(ModItems.CLEANING_FLUID);
        // Stripping needs an empty target slot.
        assertFalse(runs(blank, paper, cleaner, none), "strip onto a target");
        PaperSupplies.setRemaining(cleaner, 0);
        assertFalse(runs(blank, none, cleaner, none), "empty cleaner");
        ItemStack book = of(ModItems.PAPER_BOOK), blanks = book.copy();
        book.set(BOUND.get(), true);
        book.set(CONTAINER, ItemContainerContents.fromItems(List.of(page, page)));
        blanks.set(CONTAINER, ItemContainerContents.fromItems(List.of(of(ModItems.LANGUAGE_BOOK), page)));
        // Each source page needs a blank page, and a written page among the blanks does not count.
        assertFalse(runs(book, blanks, ink(130), none), "too few blank pages");
        blanks.set(CONTAINER, ItemContainerContents.fromItems(List.of(of(ModItems.LANGUAGE_BOOK), of(ModItems.LANGUAGE_BOOK))));
        assertTrue(runs(book, blanks, ink(65), none));
        // Copying this two-page book costs 65, so 64 ink is not enough.
        assertFalse(runs(book, blanks, ink(64), none), "book ink");
        // The book cost rises in steps: 1 and 9 pages both cost 65, and 10 pages cost 130.
        assertEquals(List.of(0, 65, 65, 130), List.of(bookInkCost(0), bookInkCost(1), bookInkCost(9), bookInkCost(10)));
        put(page, paper, ink(130), none);
        tick(50);
        // Taking the target out and putting it back mid-cycle resets progress, so 99 more ticks
        // give no copy and the 100th does.
        ItemStack target = be.removeItem(SLOT_TARGET, 1);
        tick(1);
        be.setItem(SLOT_TARGET, target);
        tick(99);
        assertTrue(at(SLOT_OUTPUT).isEmpty(), "a changed input restarts");
        tick(1);
        assertEquals(1, at(SLOT_OUTPUT).getCount());
    }
}
