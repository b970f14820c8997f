/*
 * Registers the mod's menu types under the langsystem namespace through a deferred register. The
 * folder type uses a NeoForge factory that reads extra data sent when the menu opens. The copy
 * press type uses the plain vanilla constructor and gets no extra data.
 */
package com.lormelio.menu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, "langsystem");

    /**
     * Reads hand then kind, the same order FolderMenu.open writes them in, so changing either side
     * means changing both.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<FolderMenu>> FOLDER =
            MENU_TYPES.register(
                    "folder",
                    () -> IMenuTypeExtension.create((id, inv, buf) -> new FolderMenu(
                            id, inv, buf.readEnum(InteractionHand.class), buf.readEnum(StorageKind.class)
                    ))
            );

    public static final DeferredHolder<MenuType<?>, MenuType<PressMenu>> PRESS =
            MENU_TYPES.register(
                    "copy_press",
                    () -> new MenuType<>(PressMenu::new, FeatureFlags.VANILLA_SET)
            );

    private ModMenus() {
    }
}
