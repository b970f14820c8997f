/*
 * Registers with the voice chat API through its annotation and subscribes
 * VoicechatMuteHook.onMicrophone to microphone packet events.
 */
package com.lormelio.voicechat;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;

/** Voice chat plugin: hands microphone packets to the mute hook. */
@ForgeVoicechatPlugin
public final class LangVoicechatPlugin implements VoicechatPlugin {

    @Override
    public String getPluginId() {
        // The plugin's id in the voice chat API, the same as the mod's namespace.
        return "langsystem";
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(MicrophonePacketEvent.class, VoicechatMuteHook::onMicrophone);
    }
}
