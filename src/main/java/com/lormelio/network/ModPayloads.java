package com.lormelio.network;

import com.lormelio.client.ClientPayloadHandler;
import com.lormelio.data.ModAttachments;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers every payload with its handler, and sends a joining player their language data. */
public final class ModPayloads {

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(SaveLanguageBookPayload.TYPE, SaveLanguageBookPayload.STREAM_CODEC, ServerPayloadHandler::save);
        registrar.playToServer(AddStrokePayload.TYPE, AddStrokePayload.STREAM_CODEC, ServerPayloadHandler::addStroke);
        registrar.playToServer(SetDrawingPayload.TYPE, SetDrawingPayload.STREAM_CODEC, ServerPayloadHandler::setDrawing);
        registrar.playToServer(MovePagePhotoPayload.TYPE, MovePagePhotoPayload.STREAM_CODEC, ServerPayloadHandler::movePhoto);
        registrar.playToServer(ErasePaperPayload.TYPE, ErasePaperPayload.STREAM_CODEC, ServerPayloadHandler::erase);
        registrar.playToServer(SetPaperNotePayload.TYPE, SetPaperNotePayload.STREAM_CODEC, ServerPayloadHandler::setNote);
        registrar.playToServer(SetAnvilLanguagePayload.TYPE, SetAnvilLanguagePayload.STREAM_CODEC, ServerPayloadHandler::setAnvilLanguage);
        registrar.playToClient(OpenLecternPaperPayload.TYPE, OpenLecternPaperPayload.STREAM_CODEC, ClientPayloadHandler::openLectern);
        registrar.playToClient(SyncLanguageDataPayload.TYPE, SyncLanguageDataPayload.STREAM_CODEC, ClientPayloadHandler::syncLanguages);
    }

    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, new SyncLanguageDataPayload(player.getData(ModAttachments.LANGUAGE_DATA)));
        }
    }

    private ModPayloads() {}
}
