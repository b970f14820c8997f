package com.lormelio.util;

/** Per-character style codes for paper text: each char is BASE plus (color << 5 | flags). */
public final class PaperStyle {

    public static final int BOLD = 1;
    public static final int ITALIC = 2;
    public static final int UNDERLINE = 4;
    public static final int STRIKETHROUGH = 8;
    public static final int OBFUSCATED = 16;
    public static final int COLOR_COUNT = 16;

    private static final int BASE = 256;
    /**
     * Highest accepted code, 16 << 5 | 31 = 543; any char beyond BASE + 543 reads as plain.
     */
    private static final int MAX_CODE = 543;

    private PaperStyle() {
    }

    /**
     * Flags keep only their low five bits, but color is not masked and must keep the code within
     * MAX_CODE. Example: encode(BOLD | ITALIC, 3) = 256 + 96 + 3 = 355.
     */
    public static char encode(int flags, int color) {
        return (char) (BASE + ((color << 5) | (flags & 31)));
    }

    public static char plain() {
        return encode(0, 0);
    }

    /**
     * Out-of-range indexes and chars outside BASE..BASE + MAX_CODE read as 0 (plain), so short or
     * damaged strings never throw.
     */
    public static int codeAt(String styles, int index) {
        if (index < 0 || index >= styles.length()) {
            return 0;
        }
        int code = styles.charAt(index) - BASE;
        return code < 0 || code > MAX_CODE ? 0 : code;
    }

    public static int flagsAt(String styles, int index) {
        return codeAt(styles, index) & 31;
    }

    public static int colorAt(String styles, int index) {
        return codeAt(styles, index) >> 5;
    }

    public static boolean isValid(String styles, int textLength) {
        // An empty string stands for all-plain text of any length, the form compact produces.
        if (styles.isEmpty()) {
            return true;
        }
        if (styles.length() != textLength) {
            return false;
        }
        for (int i = 0; i < styles.length(); i++) {
            int code = styles.charAt(i) - BASE;
            if (code < 0 || code > MAX_CODE) {
                return false;
            }
        }
        return true;
    }

    public static String compact(String styles) {
        for (int i = 0; i < styles.length(); i++) {
            if (styles.charAt(i) != plain()) {
                return styles;
            }
        }
        return "";
    }

    /**
     * Make a persisted style string match a changed text: styles of the unchanged prefix and suffix
     * are kept, and characters inserted in between get {@code insertedStyle}. A non-negative
     * ({@code hintFrom}, {@code hintRemoved}) edit hint names the replaced range directly and is used
     * whenever it reproduces the new length; otherwise the changed range is found by diffing.
     */
    public static String edit(String oldText, String oldStyles, String newText, char insertedStyle,
                              int hintFrom, int hintRemoved) {
        if (oldText.equals(newText)) {
            return fit(oldStyles, newText.length());
        }
        // Pad or trim first so the substring indexes below, taken from text lengths, stay inside
        // the style string; empty styles become all plain.
        String old = fit(oldStyles, oldText.length());
        if (hintFrom >= 0 && hintRemoved >= 0 && hintFrom + hintRemoved <= oldText.length()) {
            // Example: old length 5, hint (1, 2), new length 6 gives 6 - 3 = 3 inserted chars; a
            // negative count means the hint does not fit, and diffing takes over.
            int inserted = newText.length() - (oldText.length() - hintRemoved);
            if (inserted >= 0) {
                return old.substring(0, hintFrom) + String.valueOf(insertedStyle).repeat(inserted)
                        + old.substring(hintFrom + hintRemoved);
            }
        }
        int prefix = 0;
        int max = Math.min(oldText.length(), newText.length());
        while (prefix < max && oldText.charAt(prefix) == newText.charAt(prefix)) {
            prefix++;
        }
        int suffix = 0;
        // Bounding suffix by max - prefix keeps it from overlapping the prefix, so inserted is
        // never negative. Example: "abc" to "abxc" gives prefix 2, suffix 1, one inserted style.
        while (suffix < max - prefix
                && oldText.charAt(oldText.length() - 1 - suffix) == newText.charAt(newText.length() - 1 - suffix)) {
            suffix++;
        }
        int inserted = newText.length() - prefix - suffix;
        return old.substring(0, prefix) + String.valueOf(insertedStyle).repeat(inserted)
                + old.substring(old.length() - suffix);
    }

    public static String fit(String styles, int length) {
        if (styles.length() == length) {
            return styles;
        }
        if (styles.length() > length) {
            return styles.substring(0, length);
        }
        return styles + String.valueOf(plain()).repeat(length - styles.length());
    }

    // Alignments mirror the styles rules: one char per line, '0' left / '1' center / '2' right,
    // all-left collapses to the empty string, and strings of the wrong length are invalid.
    public static boolean alignmentsValid(String alignments, String text) {
        if (alignments.isEmpty()) {
            return true;
        }
        // Text with n newlines has n + 1 lines, so empty text still has one line.
        int lines = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lines++;
            }
        }
        if (alignments.length() != lines) {
            return false;
        }
        for (int i = 0; i < alignments.length(); i++) {
            char c = alignments.charAt(i);
            if (c < '0' || c > '2') {
                return false;
            }
        }
        return true;
    }

    public static String compactAlignments(String alignments) {
        for (int i = 0; i < alignments.length(); i++) {
            if (alignments.charAt(i) != '0') {
                return alignments;
            }
        }
        return "";
    }

    public static int alignmentAt(String alignments, int line) {
        if (line < 0 || line >= alignments.length()) {
            return 0;
        }
        int alignment = alignments.charAt(line) - '0';
        return alignment < 0 || alignment > 2 ? 0 : alignment;
    }

    /** Clear one style flag over a whole string, preserving colors. */
    public static String stripFlag(String styles, int flag) {
        char[] chars = styles.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Reading through codeAt turns chars outside the valid range into plain.
            int code = codeAt(styles, i);
            chars[i] = encode(code & 31 & ~flag, code >> 5);
        }
        return new String(chars);
    }

    /** Build a style string where each position takes the style code of {@code styles} at the given source index. */
    public static String remap(String styles, int[] source) {
        // Empty input means all plain and stays empty rather than expanding to source.length plain
        // chars.
        if (styles.isEmpty()) {
            return "";
        }
        StringBuilder out = new StringBuilder(source.length);
        for (int index : source) {
            // Output length follows source; indexes outside styles give plain.
            out.append((char) (BASE + codeAt(styles, index)));
        }
        return out.toString();
    }
}
