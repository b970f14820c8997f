package com.lormelio.item;

import net.minecraft.world.item.Item;

/** A bound tome; kept in folders like other books. */
public final class LanguageTomeItem extends Item {
    public LanguageTomeItem(Properties properties) {
        super(properties);
    }
}
