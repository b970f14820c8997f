/*
 * Sends the whole drawing for one piece of paper: the target, then a bounded list of strokes. Each
 * stroke is written with the same field order and point cap that AddStrokePayload uses. So one
 * codec layout covers both the single-stroke payload and the full replacement.
 */
package com.lormelio.network;

import com.lormelio.data.ModDataComponents;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Carries a piece of paper's whole drawing. */
public record SetDrawingPayload(PaperTarget target,
                                List<ModDataComponents.Stroke> strokes) implements CustomPacketPayload {

    /**
     * Cap on the number of strokes. Together with the 1000-point cap on each stroke, one payload
     * can hold up to 300 × 1000 = 300,000 point values.
     */
    public static final int MAX_STROKES = 300;
    public static final Type<SetDrawingPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("langsystem", "set_drawing"));

    /**
     * Encodes color, size and points in that order. Points share AddStrokePayload.MAX_POINTS, so one
     * added stroke always fits in a full drawing.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, ModDataComponents.Stroke> STROKE_STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, ModDataComponents.Stroke::color,
                    ByteBufCodecs.VAR_INT, ModDataComponents.Stroke::size,
                    ByteBufCodecs.VAR_INT.apply(ByteBufCodecs.list(AddStrokePayload.MAX_POINTS)), ModDataComponents.Stroke::points,
                    ModDataComponents.Stroke::new);

    /**
     * Writes the target, then the stroke count as a VarInt, then each stroke in order. A list of
     * 301 strokes fails to encode or decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetDrawingPayload> STREAM_CODEC =
            StreamCodec.composite(
                    PaperTarget.STREAM_CODEC, SetDrawingPayload::target,
                    STROKE_STREAM_CODEC.apply(ByteBufCodecs.list(MAX_STROKES)), SetDrawingPayload::strokes,
                    SetDrawingPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
