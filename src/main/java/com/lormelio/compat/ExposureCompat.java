/*
 * Recognises photograph items from the optional "exposure" mod by comparing registry ids, so no
 * classes from that mod are needed.
 */
package com.lormelio.compat;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** 与 Exposure 摄影模组的可选互操作。 */
public final class ExposureCompat {

    private static final ResourceLocation PHOTOGRAPH_ID =
            ResourceLocation.fromNamespaceAndPath("exposure", "photograph");

    /** 是否为 Exposure 的照片物品（按物品注册 id 比较）。 */
    public static boolean isPhotograph(ItemStack stack) {
        // Empty stacks return false before any registry lookup.
        return !stack.isEmpty() && BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(PHOTOGRAPH_ID);
    }

    private ExposureCompat() {}
}
