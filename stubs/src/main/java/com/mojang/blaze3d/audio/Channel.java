// Stand-in for Minecraft's OpenAL sound channel (client sound): one AL source.
package com.mojang.blaze3d.audio;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.openal.AL10;

public class Channel {

    private final int source;
    private int buffer;

    private Channel(int source) {
        this.source = source;
    }

    /** Needs an open {@link Library}. */
    @Nullable
    public static Channel create() {
        int source = AL10.alGenSources();
        return AL10.alGetError() == AL10.AL_NO_ERROR ? new Channel(source) : null;
    }

    /** Stand-in: loops mono 16-bit PCM at the given rate on this channel. */
    public void attachStaticBuffer(short[] pcm, int sampleRate) {
        buffer = AL10.alGenBuffers();
        AL10.alBufferData(buffer, AL10.AL_FORMAT_MONO16, pcm, sampleRate);
        AL10.alSourcei(source, AL10.AL_BUFFER, buffer);
        AL10.alSourcei(source, AL10.AL_LOOPING, AL10.AL_TRUE);
    }

    public void play() {
        AL10.alSourcePlay(source);
    }

    public void stop() {
        AL10.alSourceStop(source);
    }

    public void destroy() {
        AL10.alDeleteSources(source);
        if (buffer != 0) {
            AL10.alDeleteBuffers(buffer);
        }
    }
}
