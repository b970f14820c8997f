/*
 * Entry point that the loader builds with the mod event bus. It attaches each deferred register
 * (blocks, items, block entity types, menus, data components and attachments) so their entries are
 * created when registration runs. It also adds the payload registration listener on that bus and
 * two gameplay listeners on the game event bus.
 */
package com.lormelio;

import com.lormelio.block.ModBlockEntities;
import com.lormelio.block.ModBlocks;
import com.lormelio.data.ModAttachments;
import com.lormelio.data.ModDataComponents;
import com.lormelio.item.ModItems;
import com.lormelio.menu.ModMenus;
import com.lormelio.network.ModPayloads;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/** Mod entry point: registers every deferred register and the payloads on the mod bus. */
@Mod("langsystem")
public final class LangSystem {

    public LangSystem(IEventBus modBus, ModContainer container) {
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modBus);
        ModMenus.MENU_TYPES.register(modBus);
        ModDataComponents.DATA_COMPONENTS.register(modBus);
        ModAttachments.ATTACHMENT_TYPES.register(modBus);
        modBus.addListener(ModPayloads::register);
        // Player login and right-click-block are game events, so these two go on
        // NeoForge.EVENT_BUS rather than on the mod bus.
        NeoForge.EVENT_BUS.addListener(ModPayloads::onLoggedIn);
        NeoForge.EVENT_BUS.addListener(ModPayloads::onRightClickBlock);
    }
}
