/*
 * Defines a network payload that pairs a PaperTarget with an integer delta. The codec writes the
 * target, then the delta as a variable-length integer.
 */
package com.lormelio.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MovePagePhotoPayload(PaperTarget target, int delta) implements CustomPacketPayload {

    public static final Type<MovePagePhotoPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("langsystem", "move_page_photo"));

    /**
     * VAR_INT has no zigzag step, so a negative delta such as -1 takes five bytes on the wire,
     * while a delta from 0 to 127 takes one.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MovePagePhotoPayload> STREAM_CODEC =
            StreamCodec.composite(
                    PaperTarget.STREAM_CODEC, MovePagePhotoPayload::target,
                    ByteBufCodecs.VAR_INT, MovePagePhotoPayload::delta,
                    MovePagePhotoPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
