// Stand-in for Minecraft's AbstractContainerMenu (stand-in host): slots, clicks, shift-moves and the client copy's sync.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) { dataSlots.add(data); }
    public Slot getSlot(int index) { return slots.get(index); }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    /** Sets one synced data value by its index over all added ContainerData. */
    public void setData(int id, int value) {
        // An id past the last value is silently ignored; Minecraft's lookup throws an index error.
        for (ContainerData d : dataSlots) {
            if (id < d.getCount()) {
                d.set(id, value);
                return;
            }
            id -= d.getCount();
        }
    }

    public boolean clickMenuButton(Player player, int id) { return false; }
    /**
     * Does nothing here; Minecraft's default calls broadcastChanges.
     */
    public void slotsChanged(Container container) {}

    /** Stand-in: the client copy of this server menu, which broadcastChanges keeps in step. */
    public void setRemote(AbstractContainerMenu clientMenu) { this.remote = clientMenu; }

    public void broadcastChanges() {
        if (remote == null) return;
        for (int i = 0; i < slots.size() && i < remote.slots.size(); i++) {
            Slot mine = slots.get(i);
            Slot theirs = remote.slots.get(i);
            // The client shares the player's inventory object: only copy into containers it doesn't share.
            if (theirs.container != mine.container) theirs.container.setItem(theirs.getContainerSlot(), mine.getItem().copy());
        }
        // The carried stack and every data value are copied on each call, changed or not;
        // Minecraft sends only what differs from its last sync.
        remote.setCarried(carried.copy());
        int id = 0;
        for (ContainerData d : dataSlots) { for (int i = 0; i < d.getCount(); i++) remote.setData(id++, d.get(i)); }
    }

    /** On the server the carried stack goes back to the inventory; a client copy keeps nothing of its own. */
    public void removed(Player player) {
        if (player instanceof ServerPlayer && !carried.isEmpty()) {
            // Always returned to the inventory; Minecraft drops it instead when the player is dead
            // or disconnected.
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /**
     * Only PICKUP, QUICK_MOVE and SWAP are handled; CLONE, THROW, QUICK_CRAFT and PICKUP_ALL do
     * nothing, unlike Minecraft.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        Inventory inventory = player.getInventory();
        if (clickType == ClickType.PICKUP) {
            if (slotId == SLOT_CLICKED_OUTSIDE) {
                if (!carried.isEmpty()) player.drop(button == 0 ? takeCarried() : carried.split(1), true);
                return;
            }
            if (slotId < 0) return;
            Slot slot = slots.get(slotId);
            ItemStack here = slot.getItem();
            if (here.isEmpty()) {
                if (!carried.isEmpty()) setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
            } else if (slot.mayPickup(player)) {
                if (carried.isEmpty()) {
                    int n = button == 0 ? here.getCount() : (here.getCount() + 1) / 2;
                    setCarried(slot.safeTake(n, Integer.MAX_VALUE, player));
                } else if (slot.mayPlace(carried)) {
                    if (ItemStack.isSameItemSameComponents(here, carried)) {
                        setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
                    } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                        ItemStack old = here;
                        slot.setByPlayer(carried);
                        setCarried(old);
                    }
                } else if (ItemStack.isSameItemSameComponents(here, carried)) {
                    ItemStack taken = slot.safeTake(here.getCount(), carried.getMaxStackSize() - carried.getCount(), player);
                    carried.grow(taken.getCount());
                }
            }
            slot.setChanged();
        } else if (clickType == ClickType.QUICK_MOVE) {
            if (slotId < 0) return;
            Slot slot = slots.get(slotId);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
        } else if (clickType == ClickType.SWAP) {
            if (slotId < 0 || !(button >= 0 && button < 9 || button == Inventory.SLOT_OFFHAND)) return;
            Slot slot = slots.get(slotId);
            ItemStack held = inventory.getItem(button);
            ItemStack here = slot.getItem();
            if (held.isEmpty() && here.isEmpty()) return;
            if (held.isEmpty()) {
                if (slot.mayPickup(player)) {
                    inventory.setItem(button, here);
                    slot.setByPlayer(ItemStack.EMPTY);
                    slot.onTake(player, here);
                }
            } else if (here.isEmpty()) {
                if (slot.mayPlace(held)) {
                    int max = slot.getMaxStackSize(held);
                    if (held.getCount() > max) {
                        slot.setByPlayer(held.split(max));
                    } else {
                        inventory.setItem(button, ItemStack.EMPTY);
                        slot.setByPlayer(held);
                    }
                }
            } else if (slot.mayPickup(player) && slot.mayPlace(held)) {
                int max = slot.getMaxStackSize(held);
                if (held.getCount() > max) {
                    slot.setByPlayer(held.split(max));
                    slot.onTake(player, here);
                    if (!inventory.add(here)) player.drop(here, true);
                } else {
                    inventory.setItem(button, here);
                    slot.setByPlayer(held);
                    slot.onTake(player, here);
                }
            }
        }
    }

    private ItemStack takeCarried() {
        ItemStack c = carried;
        carried = ItemStack.EMPTY;
        return c;
    }

    /** Merges into matching stacks first, then the first empty slot that accepts it; true if anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack here = slot.getItem();
                if (here.isEmpty() || !ItemStack.isSameItemSameComponents(stack, here)) continue;
                int max = slot.getMaxStackSize(here);
                int total = here.getCount() + stack.getCount();
                if (total <= max) {
                    stack.setCount(0);
                    here.setCount(total);
                    slot.setChanged();
                    moved = true;
                } else if (here.getCount() < max) {
                    stack.shrink(max - here.getCount());
                    here.setCount(max);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        if (!stack.isEmpty()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    slot.setChanged();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
