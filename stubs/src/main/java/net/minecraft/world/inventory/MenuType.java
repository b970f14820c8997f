// Stand-in for Minecraft's MenuType (stand-in host, with NeoForge's extension): builds a menu on the client.
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> implements IMenuTypeExtension<T> {
    public static final MenuType<AnvilMenu> ANVIL = Registry.register(BuiltInRegistries.MENU,
            ResourceLocation.withDefaultNamespace("anvil"), new MenuType<>(AnvilMenu::new, FeatureFlags.VANILLA_SET));

    private final MenuSupplier<T> constructor;
    /**
     * The feature flag set is dropped here, unlike Minecraft, where the menu type keeps it as its
     * required features.
     */
    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet flags) { this.constructor = constructor; }
    public T create(int id, Inventory inventory) { return constructor.create(id, inventory); }

    @Override public T create(int id, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        return constructor instanceof IContainerFactory<T> factory
                ? factory.create(id, inventory, extraData) : constructor.create(id, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> { T create(int id, Inventory inventory); }
}
