/*
 * Defines a network payload that carries a lectern's block position and a full item stack. The
 * codec writes the position first and the stack second.
 */
package com.lormelio.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record OpenLecternPaperPayload(BlockPos pos, ItemStack stack) implements CustomPacketPayload {

    public static final Type<OpenLecternPaperPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("langsystem", "open_lectern_paper"));

    /**
     * ItemStack.STREAM_CODEC needs a RegistryFriendlyByteBuf to encode the item and its data
     * components, and it refuses an empty stack in both directions.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenLecternPaperPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, OpenLecternPaperPayload::pos,
                    ItemStack.STREAM_CODEC, OpenLecternPaperPayload::stack,
                    OpenLecternPaperPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
