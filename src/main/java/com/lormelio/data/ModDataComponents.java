/*
 * Declares the item data components the paper items use, with a save codec and a network codec for
 * each value type. LanguageText, Stroke, Drawing and PagePhoto are records whose fields are set
 * only at construction. A page keeps its text, drawing and photo in separate components, and the
 * bound and finalized flags are read from whether the component is present at all. Every component
 * is made through register(), so each is both saved with the item and synced to clients.
 */
package com.lormelio.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's item data components and the values they hold. */
public final class ModDataComponents {
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "langsystem");

    /**
     * Text written in a language: the raw text, the writer's progress in that language when
     * writing, one style char per text char (see PaperStyle) and one alignment char per line; empty
     * styles/alignments mean all plain/left.
     */
    public record LanguageText(String languageId, String rawText, int writerProgress, String styles,
                               String alignments) {
        /**
         * styles and alignments are optional on load, so text saved with only language, text and
         * writer_progress decodes with both empty, meaning plain and left-aligned.
         */
        public static final Codec<LanguageText> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("language").forGetter(LanguageText::languageId),
                Codec.STRING.fieldOf("text").forGetter(LanguageText::rawText),
                Codec.INT.fieldOf("writer_progress").forGetter(LanguageText::writerProgress),
                Codec.STRING.optionalFieldOf("styles", "").forGetter(LanguageText::styles),
                Codec.STRING.optionalFieldOf("alignments", "").forGetter(LanguageText::alignments)
        ).apply(i, LanguageText::new));

        /**
         * The network form always sends all five fields, including empty strings, in this order.
         */
        public static final StreamCodec<ByteBuf, LanguageText> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, LanguageText::languageId,
                ByteBufCodecs.STRING_UTF8, LanguageText::rawText,
                ByteBufCodecs.VAR_INT, LanguageText::writerProgress,
                ByteBufCodecs.STRING_UTF8, LanguageText::styles,
                ByteBufCodecs.STRING_UTF8, LanguageText::alignments,
                LanguageText::new);

        /**
         * Shorthand for plain, left-aligned text; for example, new LanguageText("common", "", 0)
         * is the empty common page used as a fallback when reading.
         */
        public LanguageText(String languageId, String rawText, int writerProgress) {
            this(languageId, rawText, writerProgress, "", "");
        }
    }

    /** One pen line: RGB colour, brush size and points packed as (x << 16) | y. */
    public record Stroke(int color, int size, List<Integer> points) {
        /**
         * Points are plain ints on disk; for example, the point x=3, y=7 is stored as (3 << 16) |
         * 7 = 196615.
         */
        public static final Codec<Stroke> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("color").forGetter(Stroke::color),
                Codec.INT.fieldOf("size").forGetter(Stroke::size),
                Codec.INT.listOf().fieldOf("points").forGetter(Stroke::points)
        ).apply(i, Stroke::new));

        public static final StreamCodec<ByteBuf, Stroke> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Stroke::color,
                ByteBufCodecs.VAR_INT, Stroke::size,
                ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list()), Stroke::points,
                Stroke::new);
    }

    public record Drawing(List<Stroke> strokes) {
        /**
         * Shared empty value, used when a page has no DRAWING component.
         */
        public static final Drawing EMPTY = new Drawing(List.of());

        /**
         * Saved as a bare list of strokes, not as an object with a strokes field.
         */
        public static final Codec<Drawing> CODEC = Stroke.CODEC.listOf().xmap(Drawing::new, Drawing::strokes);

        public static final StreamCodec<ByteBuf, Drawing> STREAM_CODEC = StreamCodec.composite(
                Stroke.STREAM_CODEC.apply(ByteBufCodecs.list()), Drawing::strokes,
                Drawing::new);
    }

    /** A photograph glued on a page, its top at text line {@code line}. */
    public record PagePhoto(ItemStack photo, int line) {
        /**
         * When line is absent it loads as 0, which puts the photo's top at the first text line.
         */
        public static final Codec<PagePhoto> CODEC = RecordCodecBuilder.create(i -> i.group(
                ItemStack.CODEC.fieldOf("photo").forGetter(PagePhoto::photo),
                Codec.INT.optionalFieldOf("line", 0).forGetter(PagePhoto::line)
        ).apply(i, PagePhoto::new));

        /**
         * Takes a RegistryFriendlyByteBuf because ItemStack's stream codec needs registry access;
         * the other records work on a plain ByteBuf.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, PagePhoto> STREAM_CODEC = StreamCodec.composite(
                ItemStack.STREAM_CODEC, PagePhoto::photo,
                ByteBufCodecs.VAR_INT, PagePhoto::line,
                PagePhoto::new);

        /**
         * Builds a new record around the same photo stack, because records cannot be changed in
         * place.
         */
        public PagePhoto withLine(int line) {
            return new PagePhoto(photo, line);
        }
    }

    /** The text of a language page. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<LanguageText>> LANGUAGE_BOOK_TEXT =
            register("language_book_text", LanguageText.CODEC, LanguageText.STREAM_CODEC);
    /** The readable name of an item named at the anvil in a language. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<LanguageText>> ITEM_LANGUAGE_NAME =
            register("item_language_name", LanguageText.CODEC, LanguageText.STREAM_CODEC);
    /**
     * A page's freehand strokes; readers use Drawing.EMPTY when it is absent.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Drawing>> DRAWING =
            register("drawing", Drawing.CODEC, Drawing.STREAM_CODEC);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<PagePhoto>> PAPER_PHOTO =
            register("paper_photo", PagePhoto.CODEC, PagePhoto.STREAM_CODEC);
    /** Present on a stitched paper book. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> BOUND =
            register("bound", Codec.BOOL, ByteBufCodecs.BOOL);
    /** Present on a finished page, which can no longer be written. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> FINALIZED =
            register("finalized", Codec.BOOL, ByteBufCodecs.BOOL);
    /** Uses left in a supply item; missing means full. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> SUPPLY_REMAINING =
            register("supply_remaining", Codec.INT, ByteBufCodecs.VAR_INT);

    private ModDataComponents() {}

    /**
     * The stream codec's buffer type is "? super RegistryFriendlyByteBuf", so both the plain
     * ByteBuf codecs and PagePhoto's codec are accepted.
     */
    private static <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> register(
            String name, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        // persistent saves the value with the item stack, and networkSynchronized sends it to
        // clients. The supplier delays building the type until the register fires.
        return DATA_COMPONENTS.register(name,
                () -> DataComponentType.<T>builder().persistent(codec).networkSynchronized(streamCodec).build());
    }
}
