/*
 * Wires the mod's network traffic: register binds seven client-to-server payloads to
 * ServerPayloadHandler and two server-to-client payloads to ClientPayloadHandler under the version
 * string "1". Two event handlers then push data to clients. On login the player's language
 * attachment goes out as SyncLanguageDataPayload. A right click on a lectern holding a language
 * page sends that page in OpenLecternPaperPayload and stops the lectern's own handling.
 */
package com.lormelio.network;

import com.lormelio.client.ClientPayloadHandler;
import com.lormelio.data.ModAttachments;
import com.lormelio.item.LanguageBookItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers every payload with its handler; sends a joining player their language data and lectern pages. */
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
            // Only the server player holds the attachment, so the client's copy is seeded from it
            // here, at the moment of login.
            PacketDistributor.sendToPlayer(player, new SyncLanguageDataPayload(player.getData(ModAttachments.LANGUAGE_DATA)));
        }
    }

    /** A language page on a lectern opens in the page screens instead of the lectern's own. */
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // This check runs on both sides; anything other than a lectern holding a LanguageBookItem
        // falls through to normal handling untouched.
        if (!(event.getLevel().getBlockEntity(event.getPos()) instanceof LecternBlockEntity lectern)
                || !(lectern.getBook().getItem() instanceof LanguageBookItem)) {
            return;
        }
        if (event.getEntity() instanceof ServerPlayer player) {
            // Only the server sends, and it sends a copy of the lectern's stack together with the
            // lectern's position.
            PacketDistributor.sendToPlayer(player, new OpenLecternPaperPayload(event.getPos(), lectern.getBook().copy()));
        }
        // Cancelling on both sides keeps the lectern's own book screen from opening, and SUCCESS
        // reports the click as handled.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    private ModPayloads() {}
}
