/*
 * On the physical client only, links each of the mod's two menu types to the screen class that
 * draws it. This happens when RegisterMenuScreensEvent is posted on the mod bus.
 */
package com.lormelio.client;

import com.lormelio.menu.ModMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/** Client setup on the mod bus: the screens of the mod's menus. */
@EventBusSubscriber(modid = "langsystem", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // The screen constructors must match the menu types' own menu classes, or the generic
        // register call will not compile.
        event.register(ModMenus.FOLDER.get(), FolderScreen::new);
        event.register(ModMenus.PRESS.get(), PressScreen::new);
    }

    private ClientSetup() {}
}
