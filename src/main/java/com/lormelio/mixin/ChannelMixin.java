package com.lormelio.mixin;

import com.lormelio.client.ClientLanguageState;
import com.lormelio.client.audio.MuffleFilter;
import com.mojang.blaze3d.audio.Channel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies or removes the muffle filter on each OpenAL channel as it starts
 * playing, depending on whether the local player is deaf.
 */
@Mixin(Channel.class)
public abstract class ChannelMixin {

    @Shadow
    private int source;

    /**
     * The last filter state set on this channel. It starts unmuffled.
     */
    @Unique
    private boolean langsystem$muffled;

    @Inject(method = "play", at = @At("HEAD"))
    private void langsystem$muffleForDeaf(CallbackInfo ci) {
        boolean deaf = ClientLanguageState.isDeaf();
        // A change in deafness switches the filter on or off. While deaf, the filter is reapplied
        // at every play; while hearing, nothing is touched.
        if (deaf != langsystem$muffled) {
            MuffleFilter.apply(source, deaf);
            langsystem$muffled = deaf;
        } else if (deaf) {
            MuffleFilter.apply(source, true);
        }
    }
}
