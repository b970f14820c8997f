// Stand-in for Minecraft's ItemCombinerMenu (stand-in host): two input slots and a result slot over the inventory.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final ContainerLevelAccess access;
    protected Player player;
    protected final Container inputSlots;
    protected final ResultContainer resultSlots = new ResultContainer();

    public ItemCombinerMenu(MenuType<?> type, int id, Inventory inventory, ContainerLevelAccess access) {
        super(type, id);
        this.access = access;
        this.player = inventory.player;
        SimpleContainer inputs = new SimpleContainer(2);
        inputs.addListener(this::slotsChanged);
        this.inputSlots = inputs;
        addSlot(new Slot(inputSlots, 0, 27, 47));
        addSlot(new Slot(inputSlots, 1, 76, 47));
        addSlot(new Slot(resultSlots, 0, 134, 47) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }

            @Override public boolean mayPickup(Player p) { return ItemCombinerMenu.this.mayPickup(p, hasItem()); }

            @Override public void onTake(Player p, ItemStack stack) { ItemCombinerMenu.this.onTake(p, stack); }
        });
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
    }

    public abstract void createResult();
    protected abstract boolean mayPickup(Player player, boolean hasStack);
    protected abstract void onTake(Player player, ItemStack stack);

    /**
     * No super call; Minecraft's version calls the base slotsChanged first.
     */
    @Override public void slotsChanged(Container container) { if (container == inputSlots) createResult(); }

    /**
     * Always true; Minecraft checks that the block still suits the menu and the player is in
     * reach.
     */
    @Override public boolean stillValid(Player player) { return true; }

    @Override public void removed(Player player) {
        super.removed(player);
        access.execute((level, pos) -> {
            for (int i = 0; i < inputSlots.getContainerSize(); i++) {
                ItemStack left = inputSlots.removeItemNoUpdate(i);
                // Always placed back; Minecraft drops the inputs instead for a dead or
                // disconnected player.
                if (!left.isEmpty()) player.getInventory().placeItemBackInInventory(left);
            }
        });
    }

    /** The client copy is built on the shared inventory, so it is told its own (client) player here. */
    @Override public void setRemote(AbstractContainerMenu clientMenu) {
        super.setRemote(clientMenu);
        if (clientMenu instanceof ItemCombinerMenu c && player instanceof ServerPlayer sp) c.player = sp.clientPlayer();
    }

    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack result = stack.copy();
        boolean moved = index < 3 ? moveItemStackTo(stack, 3, slots.size(), true) : moveItemStackTo(stack, 0, 2, false);
        if (!moved) return ItemStack.EMPTY;
        if (index == 2) slot.onTake(player, result);
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return result;
    }
}
