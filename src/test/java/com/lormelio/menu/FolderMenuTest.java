/*
 * Exercises the folder and paper book storage menus through the client. It checks which items each
 * slot accepts, that the held storage item stays put while its menu is open, and that a paper book
 * can be stitched with string. It also reads a bound book page by page at the reader's language
 * progress and writes a note into the item's lore. The private helpers work together for this:
 * at() maps a menu slot index to screen coordinates, click() and key() act there, and button()
 * finds widgets by exact label. Each test therefore works only through simulated input and then
 * inspects the item's data components.
 */
package com.lormelio.menu;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.world.InteractionHand.*;
import static org.lwjgl.glfw.GLFW.*;

import com.lormelio.Language;
import com.lormelio.client.*;
import com.lormelio.data.*;
import com.lormelio.item.*;
import com.lormelio.util.RuneCipher;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.GameType;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

class FolderMenuTest {
    private static final Minecraft mc = Minecraft.getInstance();

    // Menu slots: storage first, then inventory 9..35, then the hotbar (inventory 0..8).
    @Test
    void folderKeepsPagesByItsRulesAndHoldsTheItem() {
        ServerPlayer sp = ModLoader.startGame("Steve");
        Inventory inv = sp.getInventory();
        ItemStack folder = new ItemStack(ModItems.FOLDER.get());
        inv.setItem(0, folder);
        // With the folder in slot 0, add fills the first free slots: ink goes to 1, string to 2,
        // the page to 3 and the cleaning fluid to 4, which are menu slots 64 to 67.
        List.of(ModItems.INK_BOTTLE.get(), Items.STRING, ModItems.LANGUAGE_BOOK.get(), ModItems.CLEANING_FLUID.get())
                .forEach(i -> inv.add(new ItemStack(i)));
        mc.gameMode.useItem(mc.player, MAIN_HAND);
        assertEquals(StorageKind.FOLDER, ((FolderScreen) mc.screen).getMenu().kind());
        // Picks up the page from menu slot 66 and tries the ink slot 34 and the cleaner slot 35,
        // which must refuse it, then drops it in storage slot 0.
        click(66, 0);
        click(34, 0);
        click(35, 0);
        click(0, 0);
        // Shift-clicking moves the ink to slot 34 and the cleaning fluid to slot 35, while the
        // string finds no slot and stays at inventory 2.
        for (int i : new int[] {64, 65, 67}) click(i, GLFW_MOD_SHIFT);
        List<ItemStack> kept = folder.get(DataComponents.CONTAINER).stream().toList();
        assertTrue(kept.get(0).is(ModItems.LANGUAGE_BOOK.get()) && kept.get(34).is(ModItems.INK_BOTTLE.get())
                && kept.get(35).is(ModItems.CLEANING_FLUID.get()) && inv.getItem(2).is(Items.STRING));
        // Storing a book sets custom model data to 1.
        assertEquals(1, folder.get(DataComponents.CUSTOM_MODEL_DATA).value());
        // Clicking the folder's own slot (menu 63), and pressing 1 over the string's slot to swap
        // it with hotbar slot 0, should both leave the folder and the string where they are.
        click(63, 0);
        key(65, GLFW_KEY_1);
        assertTrue(sp.containerMenu.getCarried().isEmpty() && inv.getItem(0) == folder && inv.getItem(2).is(Items.STRING));

        // E closes the menu before the folder is moved to the offhand.
        mc.pressKey(GLFW_KEY_E, 0);
        inv.setItem(0, ItemStack.EMPTY);
        sp.setItemInHand(OFF_HAND, folder);
        mc.gameMode.useItem(mc.player, OFF_HAND);
        // F over a slot is the offhand swap key, and the folder must stay in the offhand.
        key(65, GLFW_KEY_F);
        assertSame(folder, sp.getItemInHand(OFF_HAND));
        // Taking out the only book clears custom model data, even though ink and cleaner remain
        // stored.
        click(0, GLFW_MOD_SHIFT);
        assertFalse(folder.has(DataComponents.CUSTOM_MODEL_DATA), "ink and cleaner are no stored books");
    }

    @Test
    void bookStitchesForOneStringOnly() {
        ServerPlayer sp = ModLoader.startGame("Steve");
        ItemStack book = new ItemStack(ModItems.PAPER_BOOK.get());
        sp.setItemInHand(MAIN_HAND, book);
        sp.getInventory().add(new ItemStack(Items.BOOK));
        sp.getInventory().add(new ItemStack(ModItems.LANGUAGE_BOOK.get()));
        mc.gameMode.useItem(mc.player, MAIN_HAND);
        // 54 storage slots plus the player's 36, so the hotbar starts at menu slot 81: slot 82 is
        // the vanilla book in inventory 1 and slot 83 is the page in inventory 2.
        assertEquals(54 + 36, sp.containerMenu.slots.size());
        press("Stitch");
        assertEquals("An empty book can't be stitched", lastMessage(sp));
        // Only the page moves in; the vanilla book is refused and stays in inventory 1.
        click(82, GLFW_MOD_SHIFT);
        click(83, GLFW_MOD_SHIFT);
        assertTrue(sp.getInventory().getItem(1).is(Items.BOOK), "a book takes only pages");
        press("Stitch");
        assertEquals("You need a string to stitch the book", lastMessage(sp));
        assertFalse(book.has(ModDataComponents.BOUND.get()));
        // The two strings land in inventory slot 2, which was freed when the page moved into the
        // book.
        sp.getInventory().add(new ItemStack(Items.STRING, 2));
        press("Stitch");
        // Stitching binds the book, closes the screen, returns to the inventory menu and uses one
        // string.
        assertTrue(book.get(ModDataComponents.BOUND.get()) && mc.screen == null && sp.containerMenu == sp.inventoryMenu);
        assertEquals(1, sp.getInventory().getItem(2).getCount());

        // In creative a book that already holds a page stitches without using string, so slot 2
        // still holds 1.
        sp.setGameMode(GameType.CREATIVE);
        book = new ItemStack(ModItems.PAPER_BOOK.get());
        book.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(ModItems.LANGUAGE_BOOK.get()))));
        sp.setItemInHand(MAIN_HAND, book);
        mc.gameMode.useItem(mc.player, MAIN_HAND);
        press("Stitch");
        assertTrue(book.has(ModDataComponents.BOUND.get()));
        assertEquals(1, sp.getInventory().getItem(2).getCount());
    }

    @Test
    void boundBookReadsPagesAtTheReadersProgressAndTurns() {
        ServerPlayer sp = ModLoader.startGame("Steve");
        ItemStack book = new ItemStack(ModItems.PAPER_BOOK.get());
        book.set(ModDataComponents.BOUND.get(), true);
        read(sp, book, 40);
        assertInstanceOf(PaperBookScreen.class, mc.screen);
        assertTrue(shown().contains("This book has no pages"));
        mc.pressKey(GLFW_KEY_RIGHT, 0);
        String raw = "the elves sing";
        book.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(
                List.of(page("elvish", raw), ItemStack.EMPTY, page("common", "second page"))));
        read(sp, book, 40);
        // At Elvish progress 40 the expected text is RuneCipher's output for that progress, which
        // must differ from the raw text.
        String elvish = RuneCipher.produce(raw, Language.ELVISH, 40);
        assertTrue(!elvish.equals(raw) && shown().contains(elvish) && shown().contains("Page 1 of 2"), shown());
        assertFalse(button("<").active);
        press(">");
        assertTrue(shown().contains("second page") && shown().contains("Page 2 of 2"));
        // Right on the last page keeps page 2.
        mc.pressKey(GLFW_KEY_RIGHT, 0);
        assertTrue(shown().contains("Page 2 of 2"));
        // Starting on page 2, Left goes to 1, Page Down to 2 and Page Up back to 1, each changing
        // the rendered strings.
        for (int key : new int[] {GLFW_KEY_LEFT, GLFW_KEY_PAGE_DOWN, GLFW_KEY_PAGE_UP}) {
            String before = shown();
            mc.pressKey(key, 0);
            assertNotEquals(before, shown());
        }
        // Negative scroll moves forward, so from page 1 it shows page 2, and positive scroll goes
        // back to page 1.
        mc.scroll(1, 1, -1);
        assertTrue(shown().contains("Page 2 of 2"));
        mc.scroll(1, 1, 1);
        assertTrue(shown().contains("Page 1 of 2"));
        // Reopened at progress 100, the raw text is shown unchanged.
        read(sp, book, 100);
        assertTrue(shown().contains(raw));
    }

    @Test
    void noteButtonWritesTheFirstLoreLine() {
        ServerPlayer sp = ModLoader.startGame("Steve");
        ItemStack folder = new ItemStack(ModItems.FOLDER.get());
        sp.setItemInHand(MAIN_HAND, folder);
        // Three rounds on one folder: an empty save, then shelf, then ! saved with Enter. The
        // single expected line shelf! means the empty save added no line and the third round typed
        // onto the text saved in the second.
        for (String typed : new String[] {"", "shelf", "!"}) {
            mc.gameMode.useItem(mc.player, MAIN_HAND);
            press("Note");
            assertInstanceOf(PaperNoteScreen.class, mc.screen);
            mc.type(typed);
            if (typed.equals("!")) mc.pressKey(GLFW_KEY_ENTER, 0); else press("Save");
            assertNull(mc.screen);
        }
        assertEquals(List.of("shelf!"), folder.get(DataComponents.LORE).lines().stream().map(Component::getString).toList());
    }

    /**
     * Sets Elvish progress and posts the login event before using the book, the same order the
     * other tests follow after changing progress.
     */
    private static void read(ServerPlayer sp, ItemStack book, int elvish) {
        sp.getData(ModAttachments.LANGUAGE_DATA).setProgress(Language.ELVISH, elvish);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp));
        sp.setItemInHand(MAIN_HAND, book);
        mc.gameMode.useItem(mc.player, MAIN_HAND);
    }

    private static ItemStack page(String language, String text) {
        ItemStack page = new ItemStack(ModItems.LANGUAGE_BOOK.get());
        // Marks the page written as text in the given language at writer progress 100.
        LanguageBookItem.markWritten(page, new ModDataComponents.LanguageText(language, text, 100));
        return page;
    }

    private static String shown() {
        // Joins all rendered strings with a bar, so one contains check covers the whole screen,
        // and the joined text also serves as an assertion message.
        return String.join("|", mc.render().strings());
    }

    private static String lastMessage(ServerPlayer sp) {
        return sp.getDisplayedMessages().get(sp.getDisplayedMessages().size() - 1).getString();
    }

    private static AbstractWidget button(String label) {
        // Casts every child to AbstractWidget and matches the label exactly; a missing label
        // throws NoSuchElementException.
        return mc.screen.children().stream().map(AbstractWidget.class::cast)
                .filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    private static void press(String label) {
        mc.click(button(label).getX() + 1, button(label).getY() + 1);
    }

    private static double[] at(int index) {
        FolderMenu menu = ((FolderScreen) mc.screen).getMenu();
        Slot s = menu.getSlot(index);
        // Gives the slot centre on screen, with the GUI 176 wide and 114 plus 18 per storage row
        // high and centred; the 8 is half of a 16-pixel slot. For a screen 400 wide, x is 112 plus
        // the slot's x plus 8.
        return new double[] {(mc.screen.width - 176) / 2 + s.x + 8, (mc.screen.height - 114 - menu.kind().rows() * 18) / 2 + s.y + 8};
    }

    private static void click(int index, int mods) {
        mc.click(at(index)[0], at(index)[1], 0, mods);
    }

    /**
     * Moves the pointer over the slot first, because the hotbar-number and offhand keys act on the
     * hovered slot.
     */
    private static void key(int index, int key) {
        mc.moveMouse(at(index)[0], at(index)[1]);
        mc.pressKey(key, 0);
    }
}
