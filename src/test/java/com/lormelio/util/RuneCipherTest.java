/*
 * Checks that RuneCipher hides letters in place as a language's runes. Raising progress from 0 to
 * 100 must only ever turn runes back into the same letters, never the other way round.
 */
package com.lormelio.util;

import static org.junit.jupiter.api.Assertions.*;

import com.lormelio.Language;
import com.lormelio.data.LanguageData;
import org.junit.jupiter.api.Test;

class RuneCipherTest {

    private static final String RAW = "The quick brown fox,\nJumps over 3 lazy dogs!\n";
    private static final Language L = Language.ELVISH;

    private static boolean shows(char c, char r) {
        // True when c is r itself, or when r is an ASCII letter and c is the language's rune for
        // its alphabet index; for example, 'J' gives index 9.
        return c == r || r < 128 && Character.isLetter(r) && c == L.rune(Character.toLowerCase(r) - 'a');
    }

    @Test
    void moreProgressOnlyRevealsLettersInPlace() {
        // Common text is never ciphered, even at zero progress.
        assertEquals(RAW, RuneCipher.produce(RAW, Language.COMMON, 0));
        String prev = RuneCipher.produce(RAW, L, 0);
        assertTrue(prev.chars().noneMatch(c -> c < 128 && Character.isLetter(c)), prev);
        for (int p = 0; p <= 100; p++) {
            String shown = RuneCipher.produce(RAW, L, p);
            assertEquals(shown, RuneCipher.produce(RAW, L, p));
            for (int i = 0; i < RAW.length(); i++) {
                char r = RAW.charAt(i);
                assertTrue(shows(shown.charAt(i), r), p + ":" + i);
                // A letter shown at the previous step, or any non-letter, must stay as it is.
                if (prev.charAt(i) == r || !Character.isLetter(r)) assertEquals(r, shown.charAt(i));
            }
            prev = shown;
        }
        assertEquals(RAW, prev);
    }

    @Test
    void readerSeesAtMostTheWriterAndSourcesPointIntoRaw() {
        var m = RuneCipher.readMapped(RAW, L, 40, 100);
        assertEquals(RuneCipher.produce(RAW, L, 40), m.text());
        // Swapping the two progress values gives the same text, so the lower of the two decides
        // what is shown.
        assertEquals(m.text(), RuneCipher.readMapped(RAW, L, 100, 40).text());
        assertEquals(m.text().length(), m.source().length);
        for (int i = 0, last = -1; i < m.source().length; last = m.source()[i++]) {
            assertTrue(m.source()[i] > last && shows(m.text().charAt(i), RAW.charAt(m.source()[i])));
        }
    }

    @Test
    void unknownIdsAndProgressOutOfRange() {
        assertTrue(Language.byId("").isEmpty() && Language.byId("klingon").isEmpty());
        var data = new LanguageData();
        assertEquals(100, data.progress(Language.COMMON));
        assertEquals(0, data.progress(L));
        data.setProgress(L, 150);
        // Progress is clamped: 150 reads as 100 and -5 reads as 0.
        assertEquals(100, data.progress(L));
        data.setProgress(L, -5);
        assertEquals(0, data.progress(L));
    }
}
