/*
 * Loads the voice chat plugins found under com.lormelio. It checks that a microphone packet is
 * cancelled only for a player whose mute flag is set, and not for another player or a null sender.
 */
package com.lormelio.voicechat;

import static org.junit.jupiter.api.Assertions.*;

import com.lormelio.data.ModAttachments;
import de.maxhenkel.voicechat.Voicechat;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class LangVoicechatPluginTest {
    @Test
    void mutedPlayersMicrophoneIsCancelled() throws Exception {
        ServerPlayer sp = ModLoader.startGame("Steve");
        ServerPlayer alex = new ServerPlayer(sp.serverLevel(), "Alex");
        assertTrue(Voicechat.start("com.lormelio").stream().anyMatch(LangVoicechatPlugin.class::isInstance));
        assertFalse(Voicechat.microphonePacket(sp));
        sp.getData(ModAttachments.LANGUAGE_DATA).setMute(true);
        assertTrue(Voicechat.microphonePacket(sp));
        assertFalse(Voicechat.microphonePacket(alex));
        // A null player gives the event no sender connection.
        assertFalse(Voicechat.microphonePacket(null));
    }
}
