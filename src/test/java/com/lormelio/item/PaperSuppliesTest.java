/*
 * Checks the ink arithmetic in PaperSupplies. A page's content cost should equal the text cost
 * counted by PaperEditor plus the cost of its drawing. Taking ink from a player should be all or
 * nothing and should drain the inventory bottles before the offhand one.
 */
package com.lormelio.item;

import static org.junit.jupiter.api.Assertions.*;

import com.lormelio.data.ModDataComponents.*;
import com.lormelio.data.ModDataComponents;
import com.lormelio.util.PaperEditor;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class PaperSuppliesTest {

    @Test
    void pageCostIsWhatTheEditorCounts() {
        ModLoader.load();
        ItemStack page = new ItemStack(ModItems.LANGUAGE_BOOK.get());
        // A page with no text and no drawing costs 0.
        assertEquals(0, PaperSupplies.contentInkCost(page));
        // Mixes spaces, a newline, a tab and a surrogate pair, so the page cost must agree with
        // the editor's own counting of these characters.
        String text = "ab c\n\td\uD83D\uDE00 ";
        // Three strokes whose lists hold 2, 10 and 25 entries; together they are expected to cost
        // 5.
        Drawing drawing = new Drawing(List.of(2, 10, 25).stream()
                .map(n -> new Stroke(0, 1, Collections.nCopies(n, 7))).toList());
        page.set(ModDataComponents.LANGUAGE_BOOK_TEXT.get(), new LanguageText("elvish", text, 100));
        page.set(ModDataComponents.DRAWING.get(), drawing);
        var editor = new PaperEditor(19, 999, (t, s) -> t.length());
        editor.loadText(text, "", "");
        assertEquals(5, PaperSupplies.inkCost(drawing));
        assertEquals(editor.inkUsed() + 5, PaperSupplies.contentInkCost(page));
    }

    @Test
    void takeInkDrainsBottlesInOrderOrTakesNothing() {
        Inventory inv = ModLoader.startGame("Steve").getInventory();
        inv.setItem(0, new ItemStack(ModItems.INK_BOTTLE.get()));
        PaperSupplies.setRemaining(inv.getItem(0), 5);
        inv.setItem(3, new ItemStack(ModItems.CLEANING_FLUID.get()));
        inv.setItem(Inventory.SLOT_OFFHAND, new ItemStack(ModItems.INK_BOTTLE.get()));
        // 135 is the 5 set on slot 0 plus 130 in the untouched offhand bottle; the cleaning fluid
        // adds nothing.
        assertEquals(135, PaperSupplies.totalInk(inv.player));
        // Asking for 136, one more than the total, fails and leaves every bottle as it was.
        assertFalse(PaperSupplies.takeInk(inv.player, 136));
        assertEquals(135, PaperSupplies.totalInk(inv.player));
        // Taking 10 empties slot 0's 5 first and takes the other 5 from the offhand, leaving 125;
        // the cleaner keeps its full capacity.
        assertTrue(PaperSupplies.takeInk(inv.player, 10));
        assertEquals(0, PaperSupplies.remaining(inv.getItem(0)));
        assertEquals(125, PaperSupplies.remaining(inv.getItem(Inventory.SLOT_OFFHAND)));
        assertEquals(CleanerItem.CAPACITY, PaperSupplies.remaining(inv.getItem(3)));
    }
}
