package com.lormelio.menu;

import com.lormelio.block.PressBlockEntity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Menu of the copy press: target, original, ink and output slots, and the progress data. */
public final class PressMenu extends AbstractContainerMenu {

    private final Container container;
    private final ContainerData data;

    /** Client side: an empty container and data that the server's menu fills in. */
    public PressMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(PressBlockEntity.SLOT_COUNT), new SimpleContainerData(2));
    }

    public PressMenu(int id, Inventory inventory, Container container, ContainerData data) {
        super(ModMenus.PRESS.get(), id);
        this.container = container;
        this.data = data;

        // Press slots first (menu indices 0..3 = container slots), placed under PressScreen's labels.
        addSlot(new PressSlot(container, PressBlockEntity.SLOT_TARGET, 60, 17));
        addSlot(new PressSlot(container, PressBlockEntity.SLOT_ORIGINAL, 60, 46));
        addSlot(new PressSlot(container, PressBlockEntity.SLOT_INK, 35, 32));
        addSlot(new PressSlot(container, PressBlockEntity.SLOT_OUTPUT, 126, 31));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }
        addDataSlots(data);
    }

    /** Progress of the current cycle, 0..1. */
    public float progress() {
        int total = data.get(1);
        return total == 0 ? 0 : (float) data.get(0) / total;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        int size = PressBlockEntity.SLOT_COUNT;
        if (slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            // Press to inventory fills from the hotbar end; the other way goes through mayPlace.
            if (index < size) {
                if (!moveItemStackTo(stack, size, slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(stack, 0, size, false)) {
                return ItemStack.EMPTY;
            }
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        return container.stillValid(player);
    }

    /** Takes what the press accepts in that slot; the output slot accepts nothing. */
    private static final class PressSlot extends Slot {
        PressSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return this.container.canPlaceItem(getContainerSlot(), stack);
        }
    }
}
