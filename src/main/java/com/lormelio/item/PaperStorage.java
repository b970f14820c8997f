package com.lormelio.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;

/** An item that stores paper in its container contents (the folder and the paper book). */
public interface PaperStorage {
    /**
     * Called after the stored contents changed, with the number of stored books or pages; switches
     * the item to its filled model variant (1) while it stores anything.
     */
    default void onContentsChanged(ItemStack stack, int stored) {
        if (stored > 0) {
            stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(1));
        } else {
            stack.remove(DataComponents.CUSTOM_MODEL_DATA);
        }
    }
}
