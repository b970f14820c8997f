// Stand-in for Minecraft's AnvilMenu (stand-in host): renames the left item (no repairs, no experience cost).
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AnvilMenu extends ItemCombinerMenu {
    private String itemName;
    public AnvilMenu(int id, Inventory inventory) { this(id, inventory, ContainerLevelAccess.NULL); }

    public AnvilMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.ANVIL, id, inventory, access);
    }

    @Override public void createResult() {
        ItemStack left = inputSlots.getItem(0);
        ItemStack result = ItemStack.EMPTY;
        if (!left.isEmpty() && inputSlots.getItem(1).isEmpty()) {
            result = left.copy();
            if (itemName == null || itemName.isBlank()) {
                if (!left.has(DataComponents.CUSTOM_NAME)) result = ItemStack.EMPTY;
                else result.remove(DataComponents.CUSTOM_NAME);
            } else if (!itemName.equals(left.getHoverName().getString())) {
                result.set(DataComponents.CUSTOM_NAME, Component.literal(itemName));
            } else { result = ItemStack.EMPTY; }
        }
        resultSlots.setItem(0, result);
        broadcastChanges();
    }

    public boolean setItemName(String name) {
        if (name == null || name.length() > 50 || name.equals(itemName)) return false;
        itemName = name;
        createResult();
        broadcastChanges(); // stand-in: the client copy sees the result as createResult's injections left it
        return true;
    }

    /**
     * Any result may be taken; Minecraft also needs a positive cost the player can pay.
     */
    @Override protected boolean mayPickup(Player player, boolean hasStack) { return hasStack; }

    /**
     * Minecraft also resets the cost and may damage the anvil; neither happens here.
     */
    @Override protected void onTake(Player player, ItemStack stack) {
        inputSlots.setItem(0, ItemStack.EMPTY);
        itemName = null;
        resultSlots.setItem(0, ItemStack.EMPTY);
    }
}
