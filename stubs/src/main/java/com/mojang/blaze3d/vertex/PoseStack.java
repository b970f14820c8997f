// Stand-in for PoseStack (Minecraft 1.21.1): a plain stack of translate/scale steps, no matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();
    /**
     * Holds only offsets and scales, where Minecraft's PoseStack keeps full matrices.
     */
    private float[] top = {0, 0, 0, 1, 1, 1};

    public void pushPose() {
        stack.push(top.clone());
    }

    public void popPose() {
        top = stack.pop();
    }

    public void translate(float x, float y, float z) {
        top[0] += x * top[3];
        top[1] += y * top[4];
        top[2] += z * top[5];
    }

    public void scale(float x, float y, float z) {
        top[3] *= x;
        top[4] *= y;
        top[5] *= z;
    }
}
