package com.lormelio.item;

import com.lormelio.data.ModDataComponents;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Uses left in supply items, and the ink that pages cost. */
public final class PaperSupplies {

    /** Points of a stroke that one unit of ink draws. */
    private static final int POINTS_PER_INK = 10;

    private PaperSupplies() {}

    /** A supply without the component is full; anything else has none. */
    public static int remaining(ItemStack stack) {
        int full = stack.getItem() instanceof SupplyItem supply ? supply.capacity() : 0;
        return stack.getOrDefault(ModDataComponents.SUPPLY_REMAINING.get(), full);
    }

    public static void setRemaining(ItemStack stack, int remaining) {
        stack.set(ModDataComponents.SUPPLY_REMAINING.get(), remaining);
    }

    /**
     * Ink of a page: its non-blank characters (as PaperEditor.inkUsed counts them) plus its
     * drawing.
     */
    public static int contentInkCost(ItemStack page) {
        ModDataComponents.LanguageText text = page.get(ModDataComponents.LANGUAGE_BOOK_TEXT.get());
        int letters = text == null ? 0
                : (int) text.rawText().codePoints().filter(cp -> !Character.isWhitespace(cp)).count();
        return letters + inkCost(page.getOrDefault(ModDataComponents.DRAWING.get(), ModDataComponents.Drawing.EMPTY));
    }

    /** One unit per started ten points of each stroke: a 2-point line costs 1, 25 points cost 3. */
    public static int inkCost(ModDataComponents.Drawing drawing) {
        int cost = 0;
        for (ModDataComponents.Stroke stroke : drawing.strokes()) {
            cost += (stroke.points().size() + POINTS_PER_INK - 1) / POINTS_PER_INK;
        }
        return cost;
    }

    /** Ink left in all ink bottles of the player's inventory. */
    public static int totalInk(Player player) {
        Inventory inventory = player.getInventory();
        int total = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.getItem() instanceof InkBottleItem) {
                total += remaining(stack);
            }
        }
        return total;
    }

    /**
     * Takes {@code amount} ink from the player's bottles, first bottles first. With too little ink
     * nothing is taken and the result is false.
     */
    public static boolean takeInk(Player player, int amount) {
        if (totalInk(player) < amount) {
            return false;
        }
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize() && amount > 0; i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.getItem() instanceof InkBottleItem) {
                int taken = Math.min(amount, remaining(stack));
                setRemaining(stack, remaining(stack) - taken);
                amount -= taken;
            }
        }
        return true;
    }
}
