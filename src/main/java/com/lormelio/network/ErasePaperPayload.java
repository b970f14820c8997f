/*
 * Defines a network payload that names only the piece of paper to erase, as a PaperTarget, and
 * whose codec writes and reads nothing but that target.
 */
package com.lormelio.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ErasePaperPayload(PaperTarget target) implements CustomPacketPayload {

    /**
     * The langsystem:erase_paper id that type() returns, which tells this payload apart from the
     * other payloads.
     */
    public static final Type<ErasePaperPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("langsystem", "erase_paper"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ErasePaperPayload> STREAM_CODEC =
            StreamCodec.composite(
                    PaperTarget.STREAM_CODEC, ErasePaperPayload::target,
                    ErasePaperPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
