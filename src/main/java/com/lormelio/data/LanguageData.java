/*
 * Per-player language state, held as an EnumMap from Language to progress plus the mute and deaf
 * flags and the id of the spoken language. Both codecs go through the private known() list and the
 * private constructor: saving turns the map into (id, progress) entries, and loading turns ids
 * back into languages and clamps each value through setProgress. The same class is the server-side
 * player attachment and the client's cached copy.
 */
package com.lormelio.data;

import com.lormelio.Language;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** A player's languages: progress 0..100 in each, mute, deaf and the language they speak. */
public final class LanguageData {

    /** One saved progress entry; ids no language knows are dropped on load. */
    private record Known(String language, int progress) {
        static final Codec<Known> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("language").forGetter(Known::language),
                Codec.INT.fieldOf("progress").forGetter(Known::progress)
        ).apply(i, Known::new));

        static final StreamCodec<ByteBuf, Known> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Known::language,
                ByteBufCodecs.VAR_INT, Known::progress,
                Known::new);
    }

    /**
     * mute, deaf and current may be absent from saved data and then default to false, false and
     * "common"; progress is required, so data without it fails to decode.
     */
    public static final Codec<LanguageData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Known.CODEC.listOf().fieldOf("progress").forGetter(LanguageData::known),
            Codec.BOOL.optionalFieldOf("mute", false).forGetter(LanguageData::isMute),
            Codec.BOOL.optionalFieldOf("deaf", false).forGetter(LanguageData::isDeaf),
            Codec.STRING.optionalFieldOf("current", "common").forGetter(LanguageData::current)
    ).apply(i, LanguageData::new));

    /**
     * The network form has no defaults and writes the fields in a fixed order, which the reader
     * relies on.
     */
    public static final StreamCodec<ByteBuf, LanguageData> STREAM_CODEC = StreamCodec.composite(
            Known.STREAM_CODEC.apply(ByteBufCodecs.list()), LanguageData::known,
            ByteBufCodecs.BOOL, LanguageData::isMute,
            ByteBufCodecs.BOOL, LanguageData::isDeaf,
            ByteBufCodecs.STRING_UTF8, LanguageData::current,
            LanguageData::new);

    /**
     * EnumMap iterates in Language declaration order, so known() lists entries in that order.
     */
    private final Map<Language, Integer> progress = new EnumMap<>(Language.class);
    private boolean mute;
    private boolean deaf;
    private String current = Language.COMMON.id();

    /** A new player knows COMMON fully and nothing else. */
    public LanguageData() {
        progress.put(Language.COMMON, 100);
    }

    private LanguageData(List<Known> known, boolean mute, boolean deaf, String current) {
        // Starts from the new-player defaults, so COMMON stays at 100 unless the loaded list sets
        // it again.
        this();
        for (Known entry : known) {
            // Unknown ids are skipped, and a repeated id keeps its last value; for example, elvish
            // saved at 150 loads as 100.
            Language.byId(entry.language()).ifPresent(language -> setProgress(language, entry.progress()));
        }
        this.mute = mute;
        this.deaf = deaf;
        // current is kept exactly as loaded and is not checked against the Language ids.
        this.current = current;
    }

    private List<Known> known() {
        // Only languages with a map entry are listed; COMMON always has one from the constructor,
        // while a language never set is left out and progress() reads it as 0.
        return progress.entrySet().stream().map(e -> new Known(e.getKey().id(), e.getValue())).toList();
    }

    public int progress(Language language) {
        return progress.getOrDefault(language, 0);
    }

    /** Kept within 0..100. */
    public void setProgress(Language language, int value) {
        // Examples: -5 becomes 0, 120 becomes 100 and 42 stays 42.
        progress.put(language, Math.max(0, Math.min(100, value)));
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isDeaf() {
        return deaf;
    }

    public void setDeaf(boolean deaf) {
        this.deaf = deaf;
    }

    /** Id of the language the player currently speaks. */
    public String current() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }
}
