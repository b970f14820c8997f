/*
 * Defines a network payload that pairs a PaperTarget with note text. The codec writes the target
 * first, then the note as a UTF-8 string.
 */
package com.lormelio.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Carries the note text for a piece of paper. */
public record SetPaperNotePayload(PaperTarget target, String note) implements CustomPacketPayload {

    /**
     * The codec does not use this limit; decoding a note is bound only by STRING_UTF8's
     * 32767-character cap.
     */
    public static final int MAX_LENGTH = 64;
    public static final Type<SetPaperNotePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("langsystem", "set_paper_note"));

    /**
     * A note of 64 characters of plain ASCII takes 65 bytes here: one VarInt length byte and then
     * the text.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetPaperNotePayload> STREAM_CODEC =
            StreamCodec.composite(
                    PaperTarget.STREAM_CODEC, SetPaperNotePayload::target,
                    ByteBufCodecs.STRING_UTF8, SetPaperNotePayload::note,
                    SetPaperNotePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
