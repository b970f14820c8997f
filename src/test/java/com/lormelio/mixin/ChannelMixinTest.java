/*
 * Plays a looping 10 kHz tone through an OpenAL loopback device and measures the level of the
 * rendered mix with the player's deaf flag off, then on, then off again. Deafness must cut the
 * level below a tenth, and clearing the flag must bring it back to within a tenth of where it
 * started.
 */
package com.lormelio.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.lormelio.data.ModAttachments;
import com.mojang.blaze3d.audio.Channel;
import com.mojang.blaze3d.audio.Library;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

class ChannelMixinTest {
    @Test
    void deafPlayerHearsHighToneMuffled() {
        ServerPlayer sp = ModLoader.startGame("Steve");
        Library lib = Library.open();
        // 4410 samples at 44100 Hz hold exactly 1000 cycles of 10 kHz, so the looped buffer joins
        // without a jump; at amplitude 8000 the sine's level is about 5657, well above the 2000
        // asserted.
        short[] tone = new short[Library.SAMPLE_RATE / 10];
        for (int i = 0; i < tone.length; i++) tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 10_000 * i / Library.SAMPLE_RATE));
        Channel channel = Channel.create();
        channel.attachStaticBuffer(tone, Library.SAMPLE_RATE);
        double hearing = rms(sp, lib, channel, false);
        double deaf = rms(sp, lib, channel, true);
        double again = rms(sp, lib, channel, false);
        channel.destroy();
        assertTrue(hearing > 2000, "hearing " + hearing);
        assertTrue(deaf < hearing / 10, deaf + " vs " + hearing);
        assertEquals(hearing, again, hearing / 10);
    }

    private static double rms(ServerPlayer sp, Library lib, Channel channel, boolean deaf) {
        sp.getData(ModAttachments.LANGUAGE_DATA).setDeaf(deaf);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp));
        channel.play();
        short[] out = lib.renderSamples(8192);
        channel.stop();
        double sum = 0;
        // Only the last 4096 of the 8192 rendered samples are summed, hence the division by 4096.
        for (int i = 4096; i < out.length; i++) sum += out[i] * (double) out[i];
        return Math.sqrt(sum / 4096);
    }
}
