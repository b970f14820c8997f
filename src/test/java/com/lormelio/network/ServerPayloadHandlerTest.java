/*
 * Sends each client payload with sendToServer and checks what the handler left on the player's
 * held stack or open menu. Each test starts a fresh game, mostly through held(), which also stores
 * the player in sp. The assertions read the same stack objects that were put in the player's
 * hands.
 */
package com.lormelio.network;

import static com.lormelio.data.ModDataComponents.*;
import static net.minecraft.world.InteractionHand.*;
import static net.neoforged.neoforge.network.PacketDistributor.sendToServer;
import static org.junit.jupiter.api.Assertions.*;

import com.lormelio.Language;
import com.lormelio.data.ModAttachments;
import com.lormelio.item.*;
import com.lormelio.util.ILangAnvilMenu;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameType;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class ServerPayloadHandlerTest {
    /**
     * A main-hand target shared by every test; it points at whatever held() last put in that hand.
     */
    private static final PaperTarget MAIN = PaperTarget.hand(MAIN_HAND);
    private ServerPlayer sp;

    /**
     * Returns the stack as it sits in the hand, not the one built here, so later assertions see
     * the stack the payloads act on.
     */
    private ItemStack held(Supplier<? extends Item> item) {
        sp = ModLoader.startGame("Steve");
        sp.setItemInHand(MAIN_HAND, new ItemStack(item.get()));
        return sp.getMainHandItem();
    }

    private static void save(PaperTarget target, String language, String text, boolean finish) {
        sendToServer(new SaveLanguageBookPayload(target, language, text, "", "", finish));
    }

    @Test
    void saveStoresDraftsAndFinishesOnlyWithInkOrInCreative() {
        ItemStack page = held(ModItems.LANGUAGE_BOOK);
        // Progress 40 shows up again in the saved LanguageText below, so a save records the
        // writer's progress in that language.
        sp.getData(ModAttachments.LANGUAGE_DATA).setProgress(Language.ELVISH, 40);
        ItemStack ink = new ItemStack(ModItems.INK_BOTTLE.get());
        PaperSupplies.setRemaining(ink, 4);
        sp.getInventory().setItem(1, ink);
        save(MAIN, "elvish", "ab cd", false);
        // An unknown language id changes nothing: afterwards the text still holds the first draft.
        save(MAIN, "xx", "zz", true);
        assertEquals(new LanguageText("elvish", "ab cd", 40, "", ""), page.get(LANGUAGE_BOOK_TEXT.get()));
        save(MAIN, "elvish", "abcde", true);
        assertFalse(LanguageBookItem.isFinalized(page));
        // Four units were too few to finish the five letters of "abcde", but nine are enough; the
        // last assertion finds 9 - 5 = 4 left, so the creative finish took none.
        PaperSupplies.setRemaining(ink, 9);
        save(MAIN, "elvish", "abcde", true);
        assertTrue(LanguageBookItem.isFinalized(page));
        // Once the page is finalized, a plain save no longer changes its text.
        save(MAIN, "common", "changed", false);
        assertEquals("abcde", page.get(LANGUAGE_BOOK_TEXT.get()).rawText());
        ItemStack second = new ItemStack(ModItems.LANGUAGE_BOOK.get());
        sp.setItemInHand(OFF_HAND, second);
        sp.setGameMode(GameType.CREATIVE);
        save(PaperTarget.hand(OFF_HAND), "common", "free", true);
        assertTrue(LanguageBookItem.isFinalized(second));
        assertEquals(4, PaperSupplies.remaining(ink));
    }

    @Test
    void strokesStopAtTheCapDrawingsReplaceThemAndEraseClearsAFinishedPage() {
        ItemStack page = held(ModItems.LANGUAGE_BOOK);
        sendToServer(new AddStrokePayload(MAIN, 1, 2, List.of(3, 4)));
        assertEquals(List.of(new Stroke(1, 2, List.of(3, 4))), page.get(DRAWING.get()).strokes());
        // Once the page holds MAX_STROKES strokes, the next added stroke is dropped; the
        // one-stroke drawing before it was replaced outright.
        List<Stroke> full = Collections.nCopies(SetDrawingPayload.MAX_STROKES, new Stroke(0, 1, List.of(5)));
        sendToServer(new SetDrawingPayload(MAIN, full));
        sendToServer(new AddStrokePayload(MAIN, 1, 2, List.of(3, 4)));
        assertEquals(full.size(), page.get(DRAWING.get()).strokes().size());
        page.set(LANGUAGE_BOOK_TEXT.get(), new LanguageText("common", "a", 100));
        page.set(PAPER_PHOTO.get(), new PagePhoto(new ItemStack(Items.PAPER), 0));
        LanguageBookItem.finalizeWriting(page);
        // Erasing a finalized page removes its text and drawing but keeps the photo.
        sendToServer(new ErasePaperPayload(MAIN));
        assertFalse(page.has(LANGUAGE_BOOK_TEXT.get()) || page.has(DRAWING.get()));
        assertTrue(page.has(PAPER_PHOTO.get()));
    }

    @Test
    void photoMovesWithinZeroToFourAndNeverOntoText() {
        ItemStack page = held(ModItems.LANGUAGE_BOOK);
        page.set(PAPER_PHOTO.get(), new PagePhoto(new ItemStack(Items.PAPER), 2));
        assertEquals(4, moved(page, 9));
        assertEquals(0, moved(page, -9));
        page.set(LANGUAGE_BOOK_TEXT.get(), new LanguageText("common", "\n".repeat(16) + "x", 100));
        assertEquals(0, moved(page, 2));
        assertEquals(1, moved(page, 1));
    }

    private static int moved(ItemStack page, int delta) {
        sendToServer(new MovePagePhotoPayload(MAIN, delta));
        return page.get(PAPER_PHOTO.get()).line();
    }

    @Test
    void noteIsStrippedCappedAndClearedByAnEmptyOne() {
        ItemStack folder = held(ModItems.FOLDER);
        sendToServer(new SetPaperNotePayload(MAIN, "  " + "n".repeat(70) + " "));
        // The two leading spaces and the one trailing space are removed, then the 70 letters are
        // cut to 64.
        assertEquals("n".repeat(64), folder.get(DataComponents.LORE).lines().get(0).getString());
        sendToServer(new SetPaperNotePayload(MAIN, ""));
        // An empty note removes the lore component entirely.
        assertFalse(folder.has(DataComponents.LORE));
    }

    @Test
    void anvilLanguageRebuildsTheResultTheClientSees() {
        sp = ModLoader.startGame("Steve");
        sp.openMenu(new SimpleMenuProvider((id, inv, p) -> new AnvilMenu(id, inv), Component.empty()));
        AnvilMenu anvil = (AnvilMenu) sp.containerMenu;
        anvil.getSlot(0).set(new ItemStack(Items.PAPER));
        anvil.setItemName("Hi");
        sendToServer(new SetAnvilLanguagePayload("common"));
        // Slot 2 of the client player's menu is the anvil result as that player sees it.
        Slot shown = Minecraft.getInstance().player.containerMenu.getSlot(2);
        assertEquals("common", shown.getItem().get(ITEM_LANGUAGE_NAME.get()).languageId());
        // An unknown id is still stored on the menu as sent, but the rebuilt result carries only
        // the plain name.
        sendToServer(new SetAnvilLanguagePayload("xx"));
        assertEquals("xx", ((ILangAnvilMenu) anvil).langsystem$getLanguage());
        assertEquals("Hi", shown.getItem().getHoverName().getString());
        assertFalse(shown.getItem().has(ITEM_LANGUAGE_NAME.get()));
    }
}
