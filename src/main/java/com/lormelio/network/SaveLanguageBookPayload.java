/*
 * Client-to-server message with a page's edited text, styles and alignments, the paper it targets
 * and the language id; ServerPayloadHandler.save stores it and, when finish is set, charges ink
 * and finalizes the page.
 */
package com.lormelio.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * A page's text from the edit screen: a draft while {@code finish} is false, the final save when
 * true.
 */
public record SaveLanguageBookPayload(PaperTarget target, String languageId, String text, String styles,
                                      String alignments, boolean finish) implements CustomPacketPayload {

    public static final Type<SaveLanguageBookPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("langsystem", "save_language_book"));

    /**
     * Fields are written in exactly this order and read back into the constructor in the same
     * order, so adding or reordering a component means changing both sides of each pair together.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SaveLanguageBookPayload> STREAM_CODEC =
            StreamCodec.composite(
                    PaperTarget.STREAM_CODEC, SaveLanguageBookPayload::target,
                    ByteBufCodecs.STRING_UTF8, SaveLanguageBookPayload::languageId,
                    ByteBufCodecs.STRING_UTF8, SaveLanguageBookPayload::text,
                    ByteBufCodecs.STRING_UTF8, SaveLanguageBookPayload::styles,
                    ByteBufCodecs.STRING_UTF8, SaveLanguageBookPayload::alignments,
                    ByteBufCodecs.BOOL, SaveLanguageBookPayload::finish,
                    SaveLanguageBookPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
