/*
 * Defines a network payload that carries one stroke for a piece of paper: which paper it is, a
 * color, a size and a flat list of integer points. The codec writes the target first, then color,
 * size and the point list as variable-length integers, and it builds the record again in that same
 * order on read.
 */
package com.lormelio.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AddStrokePayload(PaperTarget target, int color, int size,
                               List<Integer> points) implements CustomPacketPayload {

    /**
     * Cap on the length of the point list; ByteBufCodecs.list fails to encode or decode a longer
     * list. SetDrawingPayload uses the same cap for each of its strokes.
     */
    public static final int MAX_POINTS = 1000;
    public static final Type<AddStrokePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("langsystem", "add_stroke"));

    public static final StreamCodec<RegistryFriendlyByteBuf, AddStrokePayload> STREAM_CODEC =
            StreamCodec.composite(
                    PaperTarget.STREAM_CODEC, AddStrokePayload::target,
                    ByteBufCodecs.VAR_INT, AddStrokePayload::color,
                    ByteBufCodecs.VAR_INT, AddStrokePayload::size,
                    ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list(MAX_POINTS)), AddStrokePayload::points,
                    AddStrokePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
