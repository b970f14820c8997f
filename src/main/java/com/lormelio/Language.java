package com.lormelio;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.network.chat.Component;

/** The languages a player can know; each non-common one writes its letters a..z with its own runes. */
public enum Language {
    COMMON("common", 0xFFFFFF, "abcdefghijklmnopqrstuvwxyz"),
    // Ogham letters U+1681..U+169A.
    ELVISH("elvish", 0x55FF55, "ᚁᚂᚃᚄᚅᚆᚇᚈᚉᚊᚋᚌᚍᚎᚏᚐᚑᚒᚓᚔᚕᚖᚗᚘᚙᚚ"),
    // Runic letters U+16A0..U+16B9.
    DWARVISH("dwarvish", 0xFFAA00, "ᚠᚡᚢᚣᚤᚥᚦᚧᚨᚩᚪᚫᚬᚭᚮᚯᚰᚱᚲᚳᚴᚵᚶᚷᚸᚹ"),
    // Runic letters U+16BA..U+16D3.
    ORCISH("orcish", 0xFF5555, "ᚺᚻᚼᚽᚾᚿᛀᛁᛂᛃᛄᛅᛆᛇᛈᛉᛊᛋᛌᛍᛎᛏᛐᛑᛒᛓ");

    private final String id;
    private final int color;
    private final String runes;

    Language(String id, int color, String runes) {
        this.id = id;
        this.color = color;
        this.runes = runes;
    }

    public String id() {
        return id;
    }

    /** RGB colour of the language's name on buttons. */
    public int color() {
        return color;
    }

    public Component translatable() {
        return Component.translatable("langsystem.language." + id);
    }

    /** The rune standing for letter {@code index} (0 = a .. 25 = z). */
    public char rune(int index) {
        return runes.charAt(index);
    }

    /** Empty for an unknown or empty id. */
    public static Optional<Language> byId(String id) {
        return Arrays.stream(values()).filter(language -> language.id.equals(id)).findFirst();
    }
}
