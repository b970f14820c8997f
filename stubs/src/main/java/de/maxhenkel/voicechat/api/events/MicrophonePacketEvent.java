// Stand-in for the voice chat API (Simple Voice Chat): a microphone packet arriving from a player.
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.VoicechatConnection;

public interface MicrophonePacketEvent extends Event {
    VoicechatConnection getSenderConnection();
}
