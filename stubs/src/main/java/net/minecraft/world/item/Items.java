// Stand-in for Minecraft's Items (stand-in host): the vanilla items the project uses, registered under minecraft ids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    // Registered once all are built: building one may load the registries, which load this class.
    private static final java.util.Map<String, Item> NEW = new java.util.LinkedHashMap<>();
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item PAPER = register("paper", new Item(new Item.Properties()));
    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item(new Item.Properties().stacksTo(1)));
    public static final Item STRING = register("string", new Item(new Item.Properties()));
    public static final Item SLIME_BALL = register("slime_ball", new Item(new Item.Properties()));
    public static final Item LECTERN = register("lectern", new BlockItem(Blocks.LECTERN, new Item.Properties()));

    private static Item register(String name, Item item) {
        NEW.put(name, item);
        return item;
    }

    static {
        NEW.forEach((name, value) -> Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), value));
    }

    private Items() {}
}
