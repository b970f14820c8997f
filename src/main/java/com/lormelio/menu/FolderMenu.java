/*
 * Container menu for editing the contents of the storage item held in one hand, with its size and
 * placement rules taken from a StorageKind. On the server, the held stack's container component is
 * copied into a SimpleContainer, and every change is written back through save, which also reports
 * the number of filled slots to a PaperStorage item. The client builds the same layout from the
 * hand and kind sent in the open handshake, but has no stack. Clicks that would move the held item
 * itself are blocked. A book can be stitched through a menu button, which also closes the menu.
 */
package com.lormelio.menu;

import com.lormelio.data.ModDataComponents;
import com.lormelio.item.PaperStorage;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;

import org.jetbrains.annotations.Nullable;

/** Container menu for the held book and folder storage items. */
public final class FolderMenu extends AbstractContainerMenu {

    /** Button id: stitch an unbound book. */
    public static final int BUTTON_STITCH = 0;

    private final StorageKind kind;
    private final SimpleContainer container;
    private final Inventory playerInventory;
    /**
     * Checked again by stillValid, so the menu stays open only while the same stack is in this
     * hand.
     */
    private final InteractionHand hand;
    /** Inventory slot of the held storage item (−1 when opened from the off-hand). */
    private final int heldInventorySlot;
    /**
     * Null on the client, where loading, saving and stitching are all skipped.
     */
    @Nullable
    private final ItemStack storageStack;

    /** Server-side opening, carrying the held stack along. */
    public static void open(ServerPlayer player, InteractionHand hand, ItemStack stack, StorageKind kind) {
        // The provider runs on the server with the real stack. The buffer writes hand then kind,
        // and the FOLDER factory in ModMenus reads them back in that same order.
        player.openMenu(
                new SimpleMenuProvider(
                        (id, inv, p) -> new FolderMenu(id, inv, hand, kind, stack),
                        stack.getHoverName()
                ),
                buf -> {
                    buf.writeEnum(hand);
                    buf.writeEnum(kind);
                }
        );
    }

    /** Client-side reconstruction from the handshake. */
    public FolderMenu(int id, Inventory playerInventory, InteractionHand hand, StorageKind kind) {
        // The client has no stack, so it passes null.
        this(id, playerInventory, hand, kind, null);
    }

    public FolderMenu(int id, Inventory playerInventory, InteractionHand hand, StorageKind kind, @Nullable ItemStack storageStack) {
        super(ModMenus.FOLDER.get(), id);
        this.kind = kind;
        this.container = new SimpleContainer(kind.size());
        this.playerInventory = playerInventory;
        this.hand = hand;
        // A main-hand item sits at the selected hotbar index, so that inventory slot is the one to
        // protect. The off-hand has no such slot here and is guarded only by the swap check in
        // clicked.
        this.heldInventorySlot = hand == InteractionHand.MAIN_HAND ? playerInventory.selected : -1;
        this.storageStack = storageStack;

        if (storageStack != null) {
            // Loads the saved contents; a stack without the component starts empty.
            storageStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(container.getItems());
            // Saving on every container change keeps the held stack up to date while the menu is
            // still open.
            container.addListener(c -> save());
        }

        for (int i = 0; i < kind.size(); i++) {
            // Storage slots take menu indices 0 to size-1, nine per row, 18 apart. For a folder,
            // index 34 lands at column 7, row 3, which is x 134, y 72.
            addSlot(new StorageSlot(container, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18, kind));
        }

        // Moves the player inventory down 18 for each storage row past four. A folder (4 rows)
        // gives 103 and a book (6 rows) gives 139.
        int playerY = 103 + (kind.rows() - 4) * 18;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory slots 9 to 35 follow directly after the storage slots in menu
                // order.
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, playerY + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar slots 0 to 8 sit 58 below the top of the main grid.
            addSlot(new Slot(playerInventory, col, 8 + col * 18, playerY + 58));
        }
    }

    public StorageKind kind() {
        return kind;
    }

    public InteractionHand hand() {
        return hand;
    }

    /** Writes the container contents back into the held stack. */
    private void save() {
        if (storageStack == null) {
            return;
        }
        storageStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(container.getItems()));
        if (storageStack.getItem() instanceof PaperStorage storage) {
            int stored = 0;
            // A folder counts only its first 34 book slots, so the ink and cleaner slots never add
            // to the count. A book counts all 54 of its slots.
            int countable = kind == StorageKind.FOLDER ? StorageKind.FOLDER_BOOK_SLOTS : kind.size();
            for (int i = 0; i < countable; i++) {
                if (!container.getItem(i).isEmpty()) {
                    stored++;
                }
            }
            storage.onContentsChanged(storageStack, stored);
        }
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Any click on the slot holding the open storage item is ignored, so that item cannot be
        // picked up or moved while the menu edits it. Negative ids, used for clicks outside the
        // slots, skip this check.
        if (heldInventorySlot >= 0 && slotId >= 0 && slotId < slots.size()) {
            Slot slot = slots.get(slotId);
            if (slot.container == playerInventory && slot.getContainerSlot() == heldInventorySlot) {
                return;
            }
        }
        if (clickType == ClickType.SWAP) {
            // For SWAP clicks, button is the hotbar index or Inventory.SLOT_OFFHAND. Either of
            // those would pull the held item into another slot, so such swaps are dropped.
            boolean swapsWithHeld = (heldInventorySlot >= 0 && button == heldInventorySlot)
                    || (hand == InteractionHand.OFF_HAND && button == Inventory.SLOT_OFFHAND);
            if (swapsWithHeld) {
                return;
            }
        }
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // This needs the held stack, so on the client, where storageStack is null, it always
        // returns false. An already bound book is also rejected.
        if (id == BUTTON_STITCH && kind == StorageKind.BOOK && storageStack != null
                && !storageStack.has(ModDataComponents.BOUND.get())) {
            // An empty book cannot be stitched, and no string is taken.
            if (container.isEmpty()) {
                player.displayClientMessage(Component.translatable("langsystem.msg.stitch_empty"), true);
                return false;
            }
            if (!player.isCreative()) {
                // Removes at most one string, also searching the crafting grid, and returns how
                // many were removed.
                int removed = player.getInventory().clearOrCountMatchingItems(
                        stack -> stack.is(Items.STRING), 1, player.inventoryMenu.getCraftSlots()
                );
                if (removed < 1) {
                    player.displayClientMessage(
                            Component.translatable("langsystem.msg.stitch_no_string")
                                    .withStyle(style -> style.withColor(0xFF5555)),
                            true
                    );
                    return false;
                }
            }
            // Once BOUND is set, stillValid becomes false. Closing the container leads to removed,
            // which writes the contents a final time.
            storageStack.set(ModDataComponents.BOUND.get(), true);
            player.displayClientMessage(Component.translatable("langsystem.msg.stitched"), true);
            player.closeContainer();
            return true;
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        int size = kind.size();
        if (slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            if (index < size) {
                // Storage to player: fills player slots starting from the last hotbar slot.
                // Returning EMPTY ends the shift-click loop.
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
        // The client is always valid. On the server, the exact same stack instance must still be
        // in the hand and not yet bound, so moving the item away or stitching it closes the menu.
        return storageStack == null || player.getItemInHand(hand) == storageStack
                && !storageStack.has(ModDataComponents.BOUND.get());
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Writes the contents once more on close, after the superclass handles the cursor stack.
        save();
    }

    /** A storage slot that enforces the kind-specific placement rules. */
    private static final class StorageSlot extends Slot {

        private final StorageKind kind;

        StorageSlot(SimpleContainer container, int index, int x, int y, StorageKind kind) {
            super(container, index, x, y);
            this.kind = kind;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // Passes the container index, not the menu index, so the folder's slots 34 and 35 get
            // their own rules.
            return kind.accepts(getContainerSlot(), stack);
        }

        @Override
        public int getMaxStackSize() {
            // A book holds one page per slot, as its reader and the copy press count them.
            return kind == StorageKind.BOOK ? 1 : super.getMaxStackSize();
        }
    }
}
