// Stand-in for Exposure's client entry (Exposure mod): a photograph renderer that records what it drew.
package io.github.mortuusars.exposure;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;

public class ExposureClient {
    private static final PhotographRenderer RENDERER = new PhotographRenderer();

    public static PhotographRenderer photographRenderer() {
        return RENDERER;
    }

    public static class PhotographRenderer {
        /** Stand-in: every photograph stack drawn, in order. */
        public final List<ItemStack> drawn = new ArrayList<>();
        /** Stand-in: false makes render fail, as a broken Exposure would. */
        public boolean working = true;

        public void render(ItemStack stack, boolean renderPaper, boolean renderBackSide, PoseStack poseStack,
                MultiBufferSource bufferSource, int packedLight) {
            if (!working) throw new IllegalStateException("Exposure renderer unavailable");
            drawn.add(stack);
        }
    }
}
