// Stand-in for Minecraft's Inventory (stand-in host): 36 main slots, 4 armour, off-hand, selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;
    public Inventory(Player player) { this.player = player; }
    /**
     * No hotbar check here: a selected of 9 to 35 reads a main slot, where Minecraft returns an
     * empty stack.
     */
    public ItemStack getSelected() { return items.get(selected); }

    /** Adds the stack to matching stacks, then to free slots; true if all of it went in. */
    public boolean add(ItemStack stack) {
        // Fills the 36 main slots in index order only; Minecraft first tops up the selected slot
        // and off-hand, and in creative mode reports success while discarding what doesn't fit.
        if (stack.isEmpty()) return false;
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack here = items.get(i);
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                int move = Math.min(stack.getCount(), getMaxStackSize(here) - here.getCount());
                if (move > 0) {
                    here.grow(move);
                    stack.shrink(move);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(getMaxStackSize(stack)));
        }
        return stack.isEmpty();
    }

    public void placeItemBackInInventory(ItemStack stack) { if (!add(stack)) player.drop(stack, false); }

    /** Removes up to max matching items (0 only counts) from the inventory, the crafting grid and the carried stack. */
    public int clearOrCountMatchingItems(Predicate<ItemStack> filter, int max, Container craftSlots) {
        int[] done = {0};
        for (int i = 0; i < getContainerSize(); i++) take(getItem(i), filter, max, done);
        for (int i = 0; i < craftSlots.getContainerSize(); i++) take(craftSlots.getItem(i), filter, max, done);
        take(player.containerMenu.getCarried(), filter, max, done);
        return done[0];
    }

    private static void take(ItemStack stack, Predicate<ItemStack> filter, int max, int[] done) {
        if (stack.isEmpty() || !filter.test(stack)) return;
        int n = max < 0 ? stack.getCount() : max == 0 ? stack.getCount() : Math.min(max - done[0], stack.getCount());
        if (max != 0) stack.shrink(n);
        done[0] += n;
    }

    private NonNullList<ItemStack> compartment(int[] slot) {
        for (NonNullList<ItemStack> c : compartments) {
            if (slot[0] < c.size()) return c;
            slot[0] -= c.size();
        }
        return null;
    }

    @Override public int getContainerSize() { return 41; }

    @Override public boolean isEmpty() { return compartments.stream().allMatch(c -> c.stream().allMatch(ItemStack::isEmpty)); }

    @Override public ItemStack getItem(int slot) {
        int[] s = {slot};
        NonNullList<ItemStack> c = compartment(s);
        return c == null ? ItemStack.EMPTY : c.get(s[0]);
    }

    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack here = getItem(slot);
        return here.isEmpty() || amount <= 0 ? ItemStack.EMPTY : here.split(amount);
    }

    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack here = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return here;
    }

    @Override public void setItem(int slot, ItemStack stack) {
        int[] s = {slot};
        NonNullList<ItemStack> c = compartment(s);
        if (c != null) c.set(s[0], stack);
    }

    /**
     * Does nothing; Minecraft's Inventory counts each change.
     */
    @Override public void setChanged() {}

    /**
     * Always true; Minecraft checks that the owner is not removed and is within 8 blocks.
     */
    @Override public boolean stillValid(Player player) { return true; }

    @Override public void clearContent() { compartments.forEach(NonNullList::clear); }
}
