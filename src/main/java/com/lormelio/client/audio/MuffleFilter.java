/*
 * Muffles an OpenAL source by attaching a shared low-pass EFX filter, or detaches it again. The
 * filter is built lazily and cached for the current AL context, and is rebuilt when that context
 * changes. Any failure sets unsupported, which turns every later apply into a no-op.
 */
package com.lormelio.client.audio;

import org.lwjgl.openal.AL10;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.EXTEfx;

/** OpenAL EFX 低通过滤器：让声源听起来发闷。 */
public final class MuffleFilter {

    private static final float GAIN = 0.7F;
    private static final float GAIN_HF = 0.05F;

    private static long contextOfFilter;
    private static int filterId;
    private static boolean unsupported;

    /** 把源与低通过滤器连上/断开；EFX 不可用时空操作。 */
    public static void apply(int source, boolean muffled) {
        if (unsupported) {
            return;
        }
        try {
            // Unmuffling attaches AL_FILTER_NULL, which detaches any filter from the source.
            int filter = muffled ? filter() : EXTEfx.AL_FILTER_NULL;
            // A zero id means no filter could be made, so the source is left unchanged.
            if (muffled && filter == 0) {
                return;
            }
            AL10.alSourcei(source, EXTEfx.AL_DIRECT_FILTER, filter);
            // Clears the error flag so a failed attach does not show up in later AL error checks.
            AL10.alGetError();
        } catch (Throwable throwable) {
            unsupported = true;
        }
    }

    /** 当前上下文的低通过滤器；上下文变了就重建。 */
    private static int filter() {
        long context = ALC10.alcGetCurrentContext();
        // No current context returns 0 without setting unsupported, so a later call can try again.
        if (context == 0L) {
            return 0;
        }
        if (filterId != 0 && context == contextOfFilter) {
            return filterId;
        }
        long device = ALC10.alcGetContextsDevice(context);
        if (!ALC10.alcIsExtensionPresent(device, "ALC_EXT_EFX")) {
            unsupported = true;
            return 0;
        }
        // Drops any pending error so the check below reflects only the generate and type calls.
        AL10.alGetError();
        int id = EXTEfx.alGenFilters();
        EXTEfx.alFilteri(id, EXTEfx.AL_FILTER_TYPE, EXTEfx.AL_FILTER_LOWPASS);
        if (AL10.alGetError() != AL10.AL_NO_ERROR) {
            unsupported = true;
            return 0;
        }
        // GAIN keeps overall volume at 0.7, while GAIN_HF cuts high frequencies to 0.05, which
        // produces the muffled sound.
        EXTEfx.alFilterf(id, EXTEfx.AL_LOWPASS_GAIN, GAIN);
        EXTEfx.alFilterf(id, EXTEfx.AL_LOWPASS_GAINHF, GAIN_HF);
        AL10.alGetError();
        filterId = id;
        contextOfFilter = context;
        return id;
    }

    private MuffleFilter() {}
}
