/*
 * Drives the client through the language page's writing and reading screens with simulated clicks,
 * keys, drags and renders, then checks the page's data components, the ink bottles and the
 * rendered text. Each test calls start() first, which starts the game, sets sp and returns a fresh
 * page. use() puts the page in the main hand and uses it to open its screen. w() and click() find
 * widgets in the open screen by the end of their label. Reading progress is set on the player's
 * LanguageData and then a login event is posted before the screens are used.
 */
package com.lormelio.client;

import com.lormelio.Language;
import com.lormelio.data.LanguageData;
import com.lormelio.data.ModAttachments;
import com.lormelio.data.ModDataComponents.LanguageText;
import com.lormelio.data.ModDataComponents.PagePhoto;
import com.lormelio.item.LanguageBookItem;
import com.lormelio.item.ModItems;
import com.lormelio.item.PaperSupplies;
import io.github.mortuusars.exposure.ExposureClient;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static com.lormelio.data.ModDataComponents.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

class PaperWritingTest {
    private final Minecraft mc = Minecraft.getInstance();
    /**
     * Set only by start(), so each test must call start() before use() or any other access to sp.
     */
    private ServerPlayer sp;

    private ItemStack start() {
        sp = ModLoader.startGame("Steve");
        // The returned page is in no inventory yet; use() or an explicit setItemInHand places it.
        return new ItemStack(ModItems.LANGUAGE_BOOK.get());
    }

    /**
     * Replaces whatever the main hand holds with the page, then uses it through the client game
     * mode.
     */
    private void use(ItemStack page) {
        sp.setItemInHand(MAIN_HAND, page);
        mc.gameMode.useItem(mc.player, MAIN_HAND);
    }

    private AbstractWidget w(String label) {
        // Matches by suffix, so a label only has to end with the given text; the first match in
        // child order wins, and a missing label throws NoSuchElementException.
        return (AbstractWidget) mc.screen.children().stream().filter(c -> c instanceof AbstractWidget a
                && a.getMessage().getString().endsWith(label)).findFirst().orElseThrow();
    }

    private void click(String label) {
        // Clicks two pixels inside the widget's top-left corner, looking the widget up again for
        // each coordinate.
        mc.click(w(label).getX() + 2, w(label).getY() + 2);
    }

    @Test
    void writesDraftsSavesWithInkAndReadsAtTwoProgresses() {
        // Inventory slot 5 gets a bottle holding 5 ink, and the page starts as common text of six
        // z's at writer progress 100.
        ItemStack page = start(), ink = new ItemStack(ModItems.INK_BOTTLE.get());
        PaperSupplies.setRemaining(ink, 5);
        sp.getInventory().setItem(5, ink);
        LanguageData data = sp.getData(ModAttachments.LANGUAGE_DATA);
        data.setProgress(Language.ELVISH, 10);
        data.setProgress(Language.DWARVISH, 40);
        // Posted after the progress changes, the same step the reading loop below repeats after
        // lowering Dwarvish.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp));
        page.set(LANGUAGE_BOOK_TEXT.get(), new LanguageText("common", "zzzzzz", 100));
        use(page);
        assertInstanceOf(LanguageBookEditScreen.class, mc.screen);
        // After one tick the Save button is expected to be inactive, and clicking it must leave
        // the page unfinalized.
        mc.tick();
        assertFalse(w("Save").active);
        click("Save");
        assertFalse(LanguageBookItem.isFinalized(page));
        // Elvish progress is 10, so its button is inactive, while Dwarvish at 40 can be chosen.
        assertFalse(w("Elvish").active);
        click("Dwarvish");
        // Ctrl+A selects the old text so typing replaces it; the B button then makes the following
        // run bold.
        mc.pressKey(GLFW.GLFW_KEY_A, GLFW.GLFW_MOD_CONTROL);
        mc.type("Hi ");
        click("B");
        mc.type("yo");
        mc.pressKey(GLFW.GLFW_KEY_ENTER, 0);
        mc.type("zz");
        LanguageText draft = page.get(LANGUAGE_BOOK_TEXT.get());
        // Only one of the two typed z's is kept, leaving five non-space characters (H, i, y, o, z)
        // against the five units of ink. The writer progress 40 matches the player's Dwarvish
        // progress.
        assertEquals(List.of("dwarvish", "Hi yo\nz", 40), List.of(draft.languageId(), draft.rawText(), draft.writerProgress()));
        mc.tick();
        // The save closes the screen, finalizes the page and drains the bottle from 5 to 0.
        click("Save");
        assertNull(mc.screen);
        assertTrue(LanguageBookItem.isFinalized(page));
        assertEquals(0, PaperSupplies.remaining(ink));
        use(page);
        assertInstanceOf(PaperBookScreen.class, mc.screen);
        assertTrue(mc.render().strings().contains("Hi \u16b8o"));
        // The first pass expects the text at Dwarvish progress 40; the second pass runs after
        // progress is dropped to 0 and expects the other string.
        for (String shown : List.of("Hi \u16b8o", "\u16a7\u16a8 \u16b8\u16ae")) {
            PaperReader.Line line = PaperReader.lines(page.get(LANGUAGE_BOOK_TEXT.get())).get(0);
            assertEquals(shown, line.text().getString());
            // Sibling 0 holds the plain run and sibling 1 holds the bold run started with the B
            // button.
            assertFalse(line.text().getSiblings().get(0).getStyle().isBold());
            assertTrue(line.text().getSiblings().get(1).getStyle().isBold());
            // Prepares the second pass; after the last pass this step has no further effect on the
            // test.
            data.setProgress(Language.DWARVISH, 0);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp));
        }
    }

    @Test
    void penAndEraserDrawOnThePageAndInkCountsIt() {
        ItemStack page = start();
        sp.getInventory().setItem(5, new ItemStack(ModItems.INK_BOTTLE.get()));
        use(page);
        // The layout is derived from the screen size, and y is the vertical middle of the page
        // area.
        PaperPage.Layout l = PaperPage.layout(mc.screen.width, mc.screen.height);
        int y = l.y() + l.height() / 2;
        mc.type("ab");
        click("P");
        // A 60-pixel horizontal pen drag is expected to make exactly one stroke.
        mc.drag(l.x() + 30, y, l.x() + 90, y);
        assertEquals(1, page.get(DRAWING.get()).strokes().size());
        // The fresh bottle's readout is expected as the exact string Ink: 5/130 after two typed
        // letters and one stroke.
        assertTrue(mc.render().strings().contains("Ink: 5/130"));
        click("E");
        // The eraser's vertical drag crosses the pen line and is expected to be stored as a second
        // stroke.
        mc.drag(l.x() + 60, y - 20, l.x() + 60, y + 20);
        assertEquals(2, page.get(DRAWING.get()).strokes().size());
    }

    @Test
    void photoArrowsMoveItNeverOntoTextAndExposureDrawsIt() throws Exception {
        ItemStack page = start(), photo = new ItemStack(Items.PAPER);
        page.set(PAPER_PHOTO.get(), new PagePhoto(photo, 4));
        page.set(LANGUAGE_BOOK_TEXT.get(), new LanguageText("common", "a\n\n\nb", 100));
        sp.setGameMode(GameType.CREATIVE);
        use(page);
        mc.tick();
        assertFalse(w("\u25B2").active);
        click("\u25B2");
        click("\u25BC");
        assertEquals(4, page.get(PAPER_PHOTO.get()).line());
        mc.pressKey(GLFW.GLFW_KEY_A, GLFW.GLFW_MOD_CONTROL);
        mc.pressKey(GLFW.GLFW_KEY_BACKSPACE, 0);
        mc.tick();
        click("\u25B2");
        assertEquals(3, page.get(PAPER_PHOTO.get()).line());
        List<ItemStack> drawn = ExposureClient.photographRenderer().drawn;
        // Cleared so that only the next render's draws are inspected: Exposure should draw this
        // very photo stack, and no item icon should be rendered.
        drawn.clear();
        assertTrue(mc.render().items.isEmpty());
        assertSame(photo, drawn.get(0));
        // Without a working Exposure the item icon stands in; the renderer then looks again.
        ExposureClient.photographRenderer().working = false;
        try {
            assertTrue(mc.render().items.contains(photo));
        } finally {
            ExposureClient.photographRenderer().working = true;
            // checked is private static state that outlives this test, so it is reset through
            // reflection in finally for later tests.
            var checked = ExposurePhotoRenderer.class.getDeclaredField("checked");
            checked.setAccessible(true);
            checked.set(null, false);
        }
    }

    @Test
    void lecternPageOpensForWritingThenReadingAndEditsChangeIt() {
        ItemStack page = start();
        sp.setItemInHand(MAIN_HAND, page);
        BlockPos pos = new BlockPos(0, 64, 0);
        // Flag 3 requests both a neighbour update and a client update.
        sp.level().setBlock(pos, Blocks.LECTERN.defaultBlockState(), 3);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        // In survival, using the page on the lectern places it there, opens no screen and leaves
        // the hand empty.
        mc.gameMode.useItemOn(mc.player, MAIN_HAND, hit);
        assertNull(mc.screen);
        // This reference is checked again after the save, so the edit is expected to change the
        // lectern's stack in place.
        ItemStack onLectern = ((LecternBlockEntity) sp.level().getBlockEntity(pos)).getBook();
        assertTrue(onLectern.is(ModItems.LANGUAGE_BOOK.get()) && sp.getMainHandItem().isEmpty());
        sp.setGameMode(GameType.CREATIVE);
        // In creative the same use opens the editor instead; this test gives no ink bottle, yet
        // the save below is expected to succeed.
        mc.gameMode.useItemOn(mc.player, MAIN_HAND, hit);
        assertInstanceOf(LanguageBookEditScreen.class, mc.screen);
        mc.type("ok");
        click("Save");
        assertEquals("ok", onLectern.get(LANGUAGE_BOOK_TEXT.get()).rawText());
        assertTrue(LanguageBookItem.isFinalized(onLectern));
        // Once the page is finalized, using the lectern opens the reading screen.
        mc.gameMode.useItemOn(mc.player, MAIN_HAND, hit);
        assertInstanceOf(PaperBookScreen.class, mc.screen);
    }
}
