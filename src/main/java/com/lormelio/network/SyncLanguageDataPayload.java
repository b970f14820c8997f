/*
 * Server-to-client message wrapping one LanguageData; ModPayloads sends it at login.
 */
package com.lormelio.network;

import com.lormelio.data.LanguageData;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Carries the player's language data to that player's client. */
public record SyncLanguageDataPayload(LanguageData data) implements CustomPacketPayload {

    public static final Type<SyncLanguageDataPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("langsystem", "sync_language_data"));

    /**
     * The record has a single field, so its wire form is exactly LanguageData's own stream codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncLanguageDataPayload> STREAM_CODEC =
            StreamCodec.composite(
                    LanguageData.STREAM_CODEC, SyncLanguageDataPayload::data,
                    SyncLanguageDataPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
