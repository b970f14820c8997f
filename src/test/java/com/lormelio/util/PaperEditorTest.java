/*
 * Drives PaperEditor with a measure that counts each character as six pixels, so a width of 36
 * holds six characters and a width of 60 holds ten. The tests cover wrapping, ink, reserved lines,
 * styles, alignment and save/load round trips.
 */
package com.lormelio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PaperEditorTest {

    /** Six pixels a character, as the stand-in font measures. */
    private static PaperEditor editor(int lines, int width) {
        return new PaperEditor(lines, width, (text, styles) -> text.length() * 6);
    }

    @Test
    void typingWrapsTheLastWordAndSavesTrimmed() {
        PaperEditor editor = editor(3, 36);
        editor.insertText("hello wor");
        assertTrue(editor.type('l'));
        assertEquals("hello", editor.text(0));
        assertEquals("worl", editor.text(1));
        editor.newLine();
        editor.insertText("  ");
        PaperEditor.Saved saved = editor.toSaved();
        assertEquals("hello\nworl", saved.text());
        assertEquals("", saved.styles());
        // Nine letters are counted: five in "hello" and four in "worl"; spaces and line breaks use
        // no ink.
        assertEquals(9, editor.inkUsed());
        assertNull(editor(2, 36).toSaved());
    }

    @Test
    void inkLimitAndReservedLinesBoundTyping() {
        PaperEditor editor = editor(4, 60);
        editor.setReservedRange(0, 2);
        assertEquals(2, editor.caretLine());
        editor.setInkLimit(2);
        editor.insertText("a b c");
        // With ink for two letters, "c" is refused, while the spaces around it still go in.
        assertEquals("a b ", editor.text(2));
        editor.loadText("x\n\ny", "", "");
        assertFalse(editor.rangeHasText(1, 2));
        assertTrue(editor.rangeHasText(1, 3));
    }

    @Test
    void stylesAlignmentAndSelectionEditsRoundTrip() {
        PaperEditor editor = editor(3, 60);
        editor.insertText("abcd");
        editor.setCaret(0, 1, false);
        // Selecting columns 1 to 3 of "abcd" covers "b" and "c", so the saved flags show bold at 2
        // and plain at 3.
        editor.setCaret(0, 3, true);
        editor.toggleFlag(PaperStyle.BOLD);
        editor.setAlignment(PaperEditor.ALIGN_CENTER);
        editor.toggleFlag(16);
        assertEquals(0, PaperStyle.flagsAt(editor.style(0), 1) & 16);
        PaperEditor.Saved saved = editor.toSaved();
        assertEquals(PaperStyle.BOLD, PaperStyle.flagsAt(saved.styles(), 2));
        assertEquals(0, PaperStyle.flagsAt(saved.styles(), 3));
        assertEquals("1", saved.alignments());

        PaperEditor loaded = editor(3, 60);
        loaded.loadText(saved.text(), saved.styles(), saved.alignments());
        assertEquals(1, loaded.align(0));
        loaded.selectAll();
        loaded.backspace();
        assertNull(loaded.toSaved());
    }

    @Test
    void reservedLinesInTheMiddleKeepTheirTextAndTheUpperBlockKeepsItsLines() {
        PaperEditor editor = editor(5, 60);
        editor.setReservedRange(2, 3);
        editor.loadText("a\nb\nP\nc", "", "");
        editor.setCaret(0, 1, false);
        editor.newLine();
        assertEquals("b", editor.text(1));
        assertEquals(1, editor.caretLine());
        editor.selectAll();
        editor.backspace();
        // Deleting everything spares the reserved "P" and empties the lines on both sides of it.
        assertEquals("P", editor.text(2));
        assertEquals("", editor.text(1) + editor.text(3));
    }
}
