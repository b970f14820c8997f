/*
 * Records which paper a payload acts on, as a hand flag plus an optional lectern position. The
 * stroke, erase, photo, drawing and note payloads share its codec.
 */
package com.lormelio.network;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.InteractionHand;

/** Identifies a piece of paper: in one of the player's hands, or on a lectern. */
public record PaperTarget(boolean offhand, Optional<BlockPos> lectern) {

    /**
     * Writes the hand flag as one byte, then a presence byte, and then the position only when one
     * is present.
     */
    public static final StreamCodec<ByteBuf, PaperTarget> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, PaperTarget::offhand,
            ByteBufCodecs.optional(BlockPos.STREAM_CODEC), PaperTarget::lectern,
            PaperTarget::new);

    public static PaperTarget hand(InteractionHand hand) {
        return new PaperTarget(hand == InteractionHand.OFF_HAND, Optional.empty());
    }

    public static PaperTarget lectern(BlockPos pos) {
        // For a lectern target, offhand is always false, because the position alone marks the
        // paper.
        return new PaperTarget(false, Optional.of(pos));
    }

    public boolean onLectern() {
        return lectern.isPresent();
    }

    /**
     * A lectern target has offhand false, so this returns MAIN_HAND for it.
     */
    public InteractionHand handOrMain() {
        return offhand ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }
}
