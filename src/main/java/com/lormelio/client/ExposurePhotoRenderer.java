package com.lormelio.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;

/**
 * Renders an Exposure photograph item stack into the GUI by reusing Exposure's own photograph
 * renderer, fully reflectively so LangSystem keeps compiling and running when Exposure is not
 * installed. Discovers ExposureClient at runtime; on any failure it reports unavailable and the
 * caller falls back to its own rendering.
 */
final class ExposurePhotoRenderer {
    private static boolean checked;
    private static boolean available;
    private static Object photographRenderer;
    private static Method renderMethod;

    /**
     * Runs the lookup once. checked is set before the try, so a failed lookup is never retried.
     */
    private static void ensureInit() {
        if (checked) return;
        checked = true;
        try {
            // Looked up by name so there is no compile-time dependency on Exposure.
            Class<?> clientClass = Class.forName("io.github.mortuusars.exposure.ExposureClient");
            Method accessor = clientClass.getMethod("photographRenderer");
            // Static accessor, so the receiver is null.
            photographRenderer = accessor.invoke(null);
            renderMethod = photographRenderer.getClass().getMethod("render",
                    ItemStack.class, boolean.class, boolean.class, PoseStack.class, MultiBufferSource.class, int.class);
            available = true;
        } catch (Throwable ignored) {
            available = false;
        }
    }

    /** Paints the Exposure photograph for {@code stack} into the (maxWidth x height) area at (x, y). */
    static boolean render(GuiGraphics graphics, ItemStack stack, float x, float y, float maxWidth, float height) {
        ensureInit();
        if (!available) return false;
        PoseStack pose = graphics.pose();
        pose.pushPose();
        try {
            // Fits a centred square. For example, a 100 x 60 area gives size 60 and squareX = x +
            // 20. The photo is drawn in a unit square scaled by size.
            float size = Math.min(maxWidth, height);
            float squareX = x + (maxWidth - size) / 2.0F;

            pose.translate(squareX, y, 0);
            pose.scale(size, size, 1);

            MultiBufferSource.BufferSource bufferSource = Minecraft.getInstance().renderBuffers().bufferSource();
            // full bright so the photo is clearly visible
            renderMethod.invoke(photographRenderer, stack, true, false, pose, bufferSource, LightTexture.FULL_BRIGHT);
            // Draws the buffered photo now rather than at a later flush.
            bufferSource.endBatch();
            return true;
        } catch (Throwable ignored) {
            // Any failure while rendering disables the photo path for the rest of the session.
            available = false;
            return false;
        } finally {
            pose.popPose();
        }
    }

    private ExposurePhotoRenderer() {
    }
}
