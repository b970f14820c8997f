/*
 * Drops microphone audio from players whose attached language data is flagged mute, by cancelling
 * the microphone packet event once its sender resolves to a server player.
 */
package com.lormelio.voicechat;

import com.lormelio.data.ModAttachments;

import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;

import net.minecraft.server.level.ServerPlayer;

/** Cancels microphone packets sent by players whose language data marks them as muted. */
final class VoicechatMuteHook {

    static void onMicrophone(MicrophonePacketEvent event) {
        VoicechatConnection sender = event.getSenderConnection();
        // Events without a sender connection or player are left untouched rather than cancelled.
        if (sender == null || sender.getPlayer() == null) {
            return;
        }
        if (sender.getPlayer().getPlayer() instanceof ServerPlayer player
                && player.getData(ModAttachments.LANGUAGE_DATA).isMute()) {
            event.cancel();
        }
    }

    private VoicechatMuteHook() {
    }
}
