/*
 * Whole-mod checks run against a started game. The first test checks that each deferred register
 * is filled and resolves to the registry's own objects, that the payload sets equal what
 * ModPayloads.register binds, and that the menu screens, the anvil interface and the voice chat
 * plugin are all wired. The second test posts a login event and checks that the client state then
 * mirrors the server's language attachment.
 */
package com.lormelio;

import static net.minecraft.core.registries.BuiltInRegistries.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lormelio.block.*;
import com.lormelio.client.ClientLanguageState;
import com.lormelio.data.*;
import com.lormelio.item.ModItems;
import com.lormelio.menu.ModMenus;
import com.lormelio.network.*;
import com.lormelio.util.ILangAnvilMenu;
import com.lormelio.voicechat.LangVoicechatPlugin;
import de.maxhenkel.voicechat.Voicechat;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AnvilMenu;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

class LangSystemTest {
    @Test
    void modLoadsWithEverythingRegistered() throws Exception {
        ServerPlayer sp = ModLoader.startGame("Steve");
        registered(ModBlocks.BLOCKS, BLOCK);
        registered(ModItems.ITEMS, ITEM);
        registered(ModBlockEntities.BLOCK_ENTITY_TYPES, BLOCK_ENTITY_TYPE);
        registered(ModMenus.MENU_TYPES, MENU);
        registered(ModDataComponents.DATA_COMPONENTS, DATA_COMPONENT_TYPE);
        registered(ModAttachments.ATTACHMENT_TYPES, NeoForgeRegistries.ATTACHMENT_TYPES);
        // The sets must be exactly equal, so a payload added to register without a matching entry
        // here, or the reverse, makes this assertion fail.
        assertEquals(ids(SaveLanguageBookPayload.TYPE, AddStrokePayload.TYPE, SetDrawingPayload.TYPE, MovePagePhotoPayload.TYPE,
                ErasePaperPayload.TYPE, SetPaperNotePayload.TYPE, SetAnvilLanguagePayload.TYPE), PayloadRegistrar.TO_SERVER.keySet());
        assertEquals(ids(OpenLecternPaperPayload.TYPE, SyncLanguageDataPayload.TYPE), PayloadRegistrar.TO_CLIENT.keySet());
        for (var type : List.of(ModMenus.FOLDER.get(), ModMenus.PRESS.get())) {
            // Each of the mod's menu types must have a client screen registered.
            assertTrue(MenuScreens.getScreenFactory(type, Minecraft.getInstance(), 0, Component.empty()).isPresent());
        }
        // ServerPayloadHandler.setAnvilLanguage requires the open menu to be an ILangAnvilMenu, so
        // a plain AnvilMenu must carry that interface.
        assertInstanceOf(ILangAnvilMenu.class, new AnvilMenu(0, sp.getInventory()));
        // Discovery in the mod's package must find exactly this one plugin class.
        assertEquals(List.of(LangVoicechatPlugin.class.getName()), Voicechat.findPlugins("com.lormelio"));
    }

    @Test
    void clientAnswersFromTheLanguageDataSentAtLogin() {
        ServerPlayer sp = ModLoader.startGame("Steve");
        var data = new LanguageData();
        data.setProgress(Language.ELVISH, 40);
        data.setCurrent("elvish");
        data.setDeaf(true);
        sp.setData(ModAttachments.LANGUAGE_DATA, data);
        // Before login the client knows nothing yet and answers 0.
        assertEquals(0, ClientLanguageState.progressOf("elvish"));
        // Posting the event runs ModPayloads.onLoggedIn, and its payload has reached the client by
        // the next line.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp));
        assertEquals(40, ClientLanguageState.progressOf("elvish"));
        // An unknown language id reads as 0 rather than failing.
        assertEquals(0, ClientLanguageState.progressOf("xx"));
        assertEquals("elvish", ClientLanguageState.current());
        assertTrue(ClientLanguageState.isDeaf());
        // Entries are indexed by Language ordinal.
        assertEquals(new ClientLanguageState.Entry("elvish", 40), ClientLanguageState.entries().get(Language.ELVISH.ordinal()));
    }

    private static <T> void registered(DeferredRegister<T> register, Registry<T> registry) {
        assertFalse(register.getEntries().isEmpty());
        // An empty register fails, and each handle must resolve to the very same instance the
        // registry holds under its id.
        register.getEntries().forEach(h -> assertSame(h.get(), registry.get(h.getId())));
    }

    private static Set<ResourceLocation> ids(CustomPacketPayload.Type<?>... types) {
        // Only the ids are compared with the registrar's key sets.
        return Set.copyOf(Stream.of(types).map(CustomPacketPayload.Type::id).toList());
    }
}
