/*
 * Applies the paper and anvil requests that clients send to the server's item stacks. Each handler
 * defers its work with enqueueWork, then resolves its PaperTarget through paper, which picks the
 * item in a hand or the book on a lectern and keeps only language pages, or through unfinished,
 * which also drops finalized pages. Text, stroke, drawing and photo edits go through unfinished;
 * erase goes through paper, so it also reaches finished pages, and setNote uses paper only for
 * lecterns. Requests that name no usable page are dropped without any reply.
 */
package com.lormelio.network;

import com.lormelio.Language;
import com.lormelio.data.ModAttachments;
import com.lormelio.data.ModDataComponents;
import com.lormelio.item.LanguageBookItem;
import com.lormelio.item.PaperSupplies;
import com.lormelio.util.ILangAnvilMenu;
import com.lormelio.util.PaperEditor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server side of the paper and anvil payloads; each runs on the server thread. */
final class ServerPayloadHandler {

    /** Lines of a page and the lines its photo covers, as LanguageBookEditScreen lays them out. */
    private static final int LINES = 19;
    /**
     * With 19 lines and a 15-line photo, the photo's top line can only range over 0..4.
     */
    private static final int PHOTO_LINES = 15;

    /** The paper the target names: the item in that hand, or the page on the lectern. */
    private static ItemStack paper(Player player, PaperTarget target) {
        ItemStack stack = target.lectern()
                .map(pos -> {
                    // A position that no longer holds a lectern yields EMPTY, which every caller
                    // treats as nothing to do.
                    if (!(player.level().getBlockEntity(pos) instanceof LecternBlockEntity lectern)) return ItemStack.EMPTY;
                    // The page is changed in place, so the lectern is marked for the world to save.
                    lectern.setChanged();
                    return lectern.getBook();
                })
                .orElseGet(() -> player.getItemInHand(target.handOrMain()));
        // Both sources are filtered, so a hand holding any other item counts as no paper.
        return stack.getItem() instanceof LanguageBookItem ? stack : ItemStack.EMPTY;
    }

    /** The target page while it is still being written; a finished page is never changed. */
    private static ItemStack unfinished(Player player, PaperTarget target) {
        ItemStack page = paper(player, target);
        return page.isEmpty() || LanguageBookItem.isFinalized(page) ? ItemStack.EMPTY : page;
    }

    static void save(SaveLanguageBookPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            ItemStack page = unfinished(player, payload.target());
            // An unknown language id drops the whole request, draft text included.
            Language language = Language.byId(payload.languageId()).orElse(null);
            if (page.isEmpty() || language == null) return;
            // The writer's progress in that language at the time of saving is stored with the
            // text.
            int progress = player.getData(ModAttachments.LANGUAGE_DATA).progress(language);
            // The text is stored before the ink check, so a final save without enough ink still
            // keeps the text and leaves the page unfinished, open to another save.
            LanguageBookItem.markWritten(page, new ModDataComponents.LanguageText(language.id(), payload.text(),
                    progress, payload.styles(), payload.alignments()));
            if (!payload.finish()) return;
            // Finishing takes the page's ink from the player's bottles; creative players write free.
            int cost = PaperSupplies.contentInkCost(page);
            // Example: "Hello world" counts 10 non-blank characters; a player whose bottles hold 9
            // in all has nothing taken and the page is not finalized, while one with a 130 bottle
            // is left with 120.
            if (!player.isCreative() && !PaperSupplies.takeInk(player, cost)) return;
            LanguageBookItem.finalizeWriting(page);
        });
    }

    static void addStroke(AddStrokePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            ItemStack page = unfinished(context.player(), payload.target());
            if (page.isEmpty()) return;
            // The stroke list is copied into a new list before adding, and a new Drawing replaces
            // the old one.
            List<ModDataComponents.Stroke> strokes = new ArrayList<>(
                    page.getOrDefault(ModDataComponents.DRAWING.get(), ModDataComponents.Drawing.EMPTY).strokes());
            // A page already at MAX_STROKES ignores further strokes without telling the client.
            if (strokes.size() >= SetDrawingPayload.MAX_STROKES) return;
            strokes.add(new ModDataComponents.Stroke(payload.color(), payload.size(), payload.points()));
            page.set(ModDataComponents.DRAWING.get(), new ModDataComponents.Drawing(strokes));
            LanguageBookItem.refreshAppearance(page);
        });
    }

    static void setDrawing(SetDrawingPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            ItemStack page = unfinished(context.player(), payload.target());
            if (page.isEmpty()) return;
            // The client's list replaces every stroke at once, where addStroke appends one.
            page.set(ModDataComponents.DRAWING.get(), new ModDataComponents.Drawing(payload.strokes()));
            LanguageBookItem.refreshAppearance(page);
        });
    }

    static void movePhoto(MovePagePhotoPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            ItemStack page = unfinished(context.player(), payload.target());
            // A failed lookup gives EMPTY, which has no photo, so that case ends here too.
            ModDataComponents.PagePhoto photo = page.get(ModDataComponents.PAPER_PHOTO.get());
            if (photo == null) return;
            int line = Math.max(0, Math.min(LINES - PHOTO_LINES, photo.line() + payload.delta()));
            // The same rule as the edit screen: the photo never covers written lines.
            PaperEditor editor = new PaperEditor(LINES, 136, (text, styles) -> 0);
            ModDataComponents.LanguageText text = page.get(ModDataComponents.LANGUAGE_BOOK_TEXT.get());
            if (text != null) editor.loadText(text.rawText(), text.styles(), text.alignments());
            // A move the clamp cancels, or a target range holding any text, is discarded and the
            // photo stays put.
            if (line == photo.line() || editor.rangeHasText(line, line + PHOTO_LINES)) return;
            page.set(ModDataComponents.PAPER_PHOTO.get(), photo.withLine(line));
        });
    }

    static void erase(ErasePaperPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            ItemStack page = paper(context.player(), payload.target());
            if (page.isEmpty()) return;
            // Text and drawing are removed, while the photo and lore stay on the page.
            page.remove(ModDataComponents.LANGUAGE_BOOK_TEXT.get());
            page.remove(ModDataComponents.DRAWING.get());
            LanguageBookItem.refreshAppearance(page);
        });
    }

    static void setNote(SetPaperNotePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // On a lectern the stack must be a language page; in a hand any held item takes a
            // note.
            ItemStack stack = payload.target().onLectern()
                    ? paper(player, payload.target()) : player.getItemInHand(payload.target().handOrMain());
            if (stack.isEmpty()) return;
            // The note is stripped before it is cut to MAX_LENGTH chars, so a note of only spaces
            // removes the old one.
            String note = payload.note().strip();
            if (note.length() > SetPaperNotePayload.MAX_LENGTH) note = note.substring(0, SetPaperNotePayload.MAX_LENGTH);
            // The note is the first lore line: replaced by a new note, removed by an empty one.
            List<Component> lines = new ArrayList<>(stack.getOrDefault(DataComponents.LORE, ItemLore.EMPTY).lines());
            // Whatever line is first is dropped as the old note, whether or not a note put it
            // there.
            if (!lines.isEmpty()) lines.remove(0);
            if (!note.isEmpty()) lines.add(0, Component.literal(note));
            // An empty list removes the component rather than storing empty lore.
            if (lines.isEmpty()) {
                stack.remove(DataComponents.LORE);
            } else {
                stack.set(DataComponents.LORE, new ItemLore(lines));
            }
        });
    }

    static void setAnvilLanguage(SetAnvilLanguagePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // Both checks must hold; with any other open menu the request is ignored.
            if (player.containerMenu instanceof ILangAnvilMenu menu && player.containerMenu instanceof AnvilMenu anvil) {
                menu.langsystem$setLanguage(payload.languageId());
                // Rebuilding the result shows the rune name at once.
                anvil.createResult();
                // Sends the rebuilt result slot on to the client.
                anvil.broadcastChanges();
            }
        });
    }

    private ServerPayloadHandler() {}
}
