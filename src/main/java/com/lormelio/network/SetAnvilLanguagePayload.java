/*
 * Defines a network payload that carries a single language id string, written and read as UTF-8.
 */
package com.lormelio.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SetAnvilLanguagePayload(String languageId) implements CustomPacketPayload {

    public static final Type<SetAnvilLanguagePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("langsystem", "set_anvil_language"));

    /**
     * STRING_UTF8 caps the decoded string at 32767 characters. A longer id fails to decode, and no
     * other check on the id is made here.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetAnvilLanguagePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, SetAnvilLanguagePayload::languageId,
                    SetAnvilLanguagePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
