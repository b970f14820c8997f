/*
 * Client handlers for the two payloads the server sends. Each one defers its work through
 * enqueueWork so that screens and the shared client state are touched on the client's main thread
 * rather than the network thread.
 */
package com.lormelio.client;

import com.lormelio.network.OpenLecternPaperPayload;
import com.lormelio.network.PaperTarget;
import com.lormelio.network.SyncLanguageDataPayload;

import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client side of the payloads the server sends. */
public final class ClientPayloadHandler {

    public static void openLectern(OpenLecternPaperPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> PaperScreens.openPage(payload.stack(), PaperTarget.lectern(payload.pos())));
    }

    public static void syncLanguages(SyncLanguageDataPayload payload, IPayloadContext context) {
        // The whole cached LanguageData is replaced in one write to ClientLanguageState's volatile
        // field, so the sound thread never sees a half-updated copy.
        context.enqueueWork(() -> ClientLanguageState.set(payload.data()));
    }

    private ClientPayloadHandler() {}
}
