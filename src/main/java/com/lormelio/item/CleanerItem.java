package com.lormelio.item;

/** Cleaning fluid: the copy press uses one unit to strip a photo off a page. */
public final class CleanerItem extends SupplyItem {
    public static final int CAPACITY = 16;

    public CleanerItem(Properties properties) {
        super(properties, CAPACITY, 0x55DDDD);
    }

    @Override
    protected String remainingKey() {
        return "langsystem.item.cleaning_fluid.remaining";
    }

    @Override
    protected String emptyNameKey() {
        return "item.langsystem.cleaning_fluid.empty";
    }
}
