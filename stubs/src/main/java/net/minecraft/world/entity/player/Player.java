// Stand-in for Minecraft's Player (stand-in host): inventory, open menu, creative flag and shown messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    private final List<Component> messages = new ArrayList<>();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    protected Player(Level level, String name) { this(level, name, null); }

    /** Stand-in: a player that uses the given inventory (the client twin shares the server's). */
    protected Player(Level level, String name, Inventory shared) {
        super(level);
        this.name = name;
        this.inventory = shared != null ? shared : new Inventory(this);
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public Component getName() { return Component.literal(name); }
    /**
     * Reads instabuild here; in Minecraft isCreative is abstract and answered from the game mode.
     */
    public boolean isCreative() { return abilities.instabuild; }

    @Override public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    /**
     * Only stores the message, ignoring actionBar; Minecraft shows it or sends it to the client.
     */
    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }

    /** Stand-in: every message shown to this player, oldest first. */
    public List<Component> getDisplayedMessages() { return messages; }
    public void closeContainer() { containerMenu = inventoryMenu; }

    /**
     * No throw motion, pickup delay or thrower; includeThrowerName is ignored.
     */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity entity = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }
}
