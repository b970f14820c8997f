// Stand-in for Minecraft's OpenAL device holder (client sound): a headless loopback device and context.
package com.mojang.blaze3d.audio;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALCCapabilities;
import org.lwjgl.openal.SOFTLoopback;

public class Library {

    public static final int SAMPLE_RATE = 44100;

    private final long device;

    private Library(long device) {
        this.device = device;
    }

    /** Opens the device and makes its context current; comes before any AL call, as in the game. */
    public static Library open() {
        long device = SOFTLoopback.alcLoopbackOpenDeviceSOFT((CharSequence) null);
        if (device == 0L) {
            throw new IllegalStateException("No OpenAL loopback device");
        }
        ALCCapabilities alc = ALC.createCapabilities(device);
        long context = ALC10.alcCreateContext(device, new int[] {
                SOFTLoopback.ALC_FORMAT_CHANNELS_SOFT, SOFTLoopback.ALC_MONO_SOFT,
                SOFTLoopback.ALC_FORMAT_TYPE_SOFT, SOFTLoopback.ALC_SHORT_SOFT,
                ALC10.ALC_FREQUENCY, SAMPLE_RATE, 0});
        ALC10.alcMakeContextCurrent(context);
        AL.createCapabilities(alc);
        return new Library(device);
    }

    /** Mixes the playing channels into {@code frames} mono samples (stand-in: what the speakers would get). */
    public short[] renderSamples(int frames) {
        short[] out = new short[frames];
        SOFTLoopback.alcRenderSamplesSOFT(device, out, frames);
        return out;
    }
}
