/*
 * Mixin accessor for the item combiner menu's private player and resultSlots fields; the anvil
 * mixin casts the menu to this interface to read them.
 */
package com.lormelio.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.inventory.ResultContainer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Access to the item combiner menu's player and result container. */
@Mixin(ItemCombinerMenu.class)
public interface ItemCombinerMenuAccessor {

    @Accessor("player")
    Player langsystem$player();

    @Accessor("resultSlots")
    ResultContainer langsystem$resultSlots();
}
