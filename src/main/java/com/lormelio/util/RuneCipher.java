package com.lormelio.util;

import com.lormelio.Language;

import java.util.stream.IntStream;

/**
 * Writes text in a language's runes as far as a reader knows it. Letters are learnt in order of
 * frequency: letter k of ORDER reads plainly from progress ceil((k + 1) * 100 / 26) on, so
 * progress 0 shows all runes and 100 shows all letters. Anything but a..z / A..Z stays as written,
 * one shown char per raw char, so line breaks and positions never move.
 */
public final class RuneCipher {

    private static final String ORDER = "etaoinshrdlucmfwypvbgkjqxz";
    /** Progress needed to read each letter, indexed a..z. */
    private static final int[] THRESHOLD = new int[26];

    static {
        for (int rank = 0; rank < ORDER.length(); rank++) {
            THRESHOLD[ORDER.charAt(rank) - 'a'] = ((rank + 1) * 100 + 25) / 26;
        }
    }

    /** What a reader sees: {@code source[i]} is the index in the raw text of shown char i. */
    public record Mapped(String text, int[] source) {}

    private RuneCipher() {}

    /** The text as a reader at {@code progress} sees it; COMMON always reads plainly. */
    public static String produce(String text, Language language, int progress) {
        if (language == Language.COMMON) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int letter = c >= 'a' && c <= 'z' ? c - 'a' : c >= 'A' && c <= 'Z' ? c - 'A' : -1;
            out.append(letter < 0 || progress >= THRESHOLD[letter] ? c : language.rune(letter));
        }
        return out.toString();
    }

    /** A writer can't write better than they know, so the lower of both progresses counts. */
    public static Mapped readMapped(String raw, Language language, int writerProgress, int readerProgress) {
        String shown = produce(raw, language, Math.min(writerProgress, readerProgress));
        return new Mapped(shown, IntStream.range(0, raw.length()).toArray());
    }
}
