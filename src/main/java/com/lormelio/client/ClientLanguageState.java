package com.lormelio.client;

import com.lormelio.Language;
import com.lormelio.data.LanguageData;

import java.util.Arrays;
import java.util.List;

/** The local player's language data as the server last sent it; a new player's until then. */
public final class ClientLanguageState {

    /** One language and the player's progress in it. */
    public record Entry(String languageId, int progress) {}

    /** Read by the sound thread (ChannelMixin) too. */
    private static volatile LanguageData data = new LanguageData();

    private ClientLanguageState() {}

    /** Called by the client handler of the language sync payload. */
    public static void set(LanguageData languageData) {
        data = languageData;
    }

    /** Every language, in declaration order, with the player's progress. */
    public static List<Entry> entries() {
        LanguageData current = data;
        return Arrays.stream(Language.values()).map(l -> new Entry(l.id(), current.progress(l))).toList();
    }

    /** 0 for an unknown id. */
    public static int progressOf(String id) {
        LanguageData current = data;
        return Language.byId(id).map(current::progress).orElse(0);
    }

    /** Id of the language the player speaks. */
    public static String current() {
        return data.current();
    }

    public static boolean isDeaf() {
        return data.isDeaf();
    }
}
