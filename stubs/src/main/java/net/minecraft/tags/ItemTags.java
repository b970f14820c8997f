// Stand-in for Minecraft's ItemTags (stand-in host): the item tags the project uses.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> LECTERN_BOOKS =
            TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("lectern_books"));

    private ItemTags() {}
}
