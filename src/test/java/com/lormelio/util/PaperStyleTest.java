/*
 * Checks PaperStyle's per-character style strings and per-line alignment strings. Damaged codes
 * read as plain, edits keep the styles outside the changed range, and remapping copies codes by
 * source index.
 */
package com.lormelio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PaperStyleTest {

    private static final char BOLD = PaperStyle.encode(PaperStyle.BOLD, 0);
    private static final char P = PaperStyle.plain();

    @Test
    void damagedOrShortStylesReadAsPlain() {
        // The 'x' is not a valid code, so position 1 and the out-of-range position 5 both read 0
        // and the string fails validation; an empty string is valid for any length.
        String styles = "" + PaperStyle.encode(PaperStyle.BOLD | PaperStyle.ITALIC, 3) + 'x';
        assertEquals(3, PaperStyle.colorAt(styles, 0));
        assertEquals(PaperStyle.BOLD | PaperStyle.ITALIC, PaperStyle.flagsAt(styles, 0));
        assertEquals(0, PaperStyle.codeAt(styles, 1));
        assertEquals(0, PaperStyle.codeAt(styles, 5));
        assertFalse(PaperStyle.isValid(styles, 2));
        assertTrue(PaperStyle.isValid("", 7));
        assertEquals("", PaperStyle.compact("" + P + P));
    }

    @Test
    void editKeepsStylesAroundTheChangedRange() {
        String old = "" + BOLD + P + BOLD;
        // Diffing: "abc" -> "abxc" inserts one char before the last.
        assertEquals("" + BOLD + P + P + BOLD, PaperStyle.edit("abc", old, "abxc", P, -1, -1));
        // A fitting hint names the replaced range even where diffing would guess otherwise.
        assertEquals("" + P + BOLD, PaperStyle.edit("aaa", old, "aa", P, 0, 1));
        // Fitting to a length of four pads the three codes with one plain code.
        assertEquals("" + BOLD + P + BOLD + P, PaperStyle.fit(old, 4));
    }

    @Test
    void alignmentsAndRemapFollowLinesAndSources() {
        assertTrue(PaperStyle.alignmentsValid("012", "a\nb\nc"));
        assertFalse(PaperStyle.alignmentsValid("01", "a\nb\nc"));
        assertFalse(PaperStyle.alignmentsValid("3", "a"));
        assertEquals(0, PaperStyle.alignmentAt("12", 4));
        assertEquals("", PaperStyle.compactAlignments("000"));
        // Each index picks an old code: 1 gives plain, 0 gives bold, and the out-of-range 9 gives
        // plain.
        assertEquals("" + P + BOLD + P, PaperStyle.remap("" + BOLD + P, new int[] {1, 0, 9}));
        assertEquals("" + P + P, PaperStyle.stripFlag("" + BOLD + BOLD, PaperStyle.BOLD));
    }
}
