package com.lormelio.item;

/** Ink for writing pages and for the copy press; one unit per written character. */
public final class InkBottleItem extends SupplyItem {
    /** Two 65-unit book copy charges. */
    public static final int CAPACITY = 130;

    public InkBottleItem(Properties properties) {
        super(properties, CAPACITY, 0x3050C0);
    }

    @Override
    protected String remainingKey() {
        return "langsystem.item.ink_bottle.remaining";
    }

    @Override
    protected String emptyNameKey() {
        return "item.langsystem.ink_bottle.empty";
    }
}
