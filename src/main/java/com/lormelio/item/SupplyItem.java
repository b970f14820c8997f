/*
 * Base class for items holding a limited supply that counts down from a fixed capacity passed in
 * by the subclass. The remaining amount for each stack is read from PaperSupplies and drives the
 * displayed name, the durability bar and the tooltip. Subclasses supply only the two translation
 * keys.
 */
package com.lormelio.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Common behaviour of consumable supply items: a capacity bar, a remaining tooltip and an empty name. */
public abstract class SupplyItem extends Item {

    /**
     * Maximum supply. The bar is shown whenever the remaining amount is below it, and the bar
     * width is scaled against it.
     */
    private final int capacity;
    private final int barColor;

    protected SupplyItem(Properties properties, int capacity, int barColor) {
        super(properties);
        this.capacity = capacity;
        this.barColor = barColor;
    }

    public int capacity() {
        return capacity;
    }

    /** Translation key of the "N/max remaining" tooltip line. */
    protected abstract String remainingKey();

    /** Translation key of the name shown once the supply is used up. */
    protected abstract String emptyNameKey();

    @Override
    public Component getName(ItemStack stack) {
        // At zero or below, the stack shows the subclass's empty-name key instead of its normal
        // item name.
        return PaperSupplies.remaining(stack) <= 0 ? Component.translatable(emptyNameKey()) : super.getName(stack);
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return PaperSupplies.remaining(stack) < capacity;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Scales the remaining amount to the 13-unit bar using float math. For example, 5 of 20
        // remaining gives round(13*5/20) = round(3.25) = 3.
        return Math.round(13f * PaperSupplies.remaining(stack) / capacity);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return barColor;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        int remaining = PaperSupplies.remaining(stack);
        tooltip.add(
                Component.translatable(remainingKey(), remaining, capacity)
                        .withStyle(style -> style.withColor(0xAAAAAA))
        );
        // A used-up stack gets a second, separate line after the remaining count.
        if (remaining <= 0) {
            tooltip.add(
                    Component.translatable("langsystem.item.empty")
                            .withStyle(style -> style.withColor(0xFF5555))
            );
        }
    }
}
