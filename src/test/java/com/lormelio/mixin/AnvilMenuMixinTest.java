/*
 * Checks that the anvil can give a renamed item a name in a language. The player's language
 * progress enables or disables each language button. Choosing a language turns the result's
 * displayed name into RuneCipher output and stores the typed text with the writer's progress. A
 * language request below the required progress, even when sent straight to the server, leaves a
 * plain custom name and a chat message.
 */
package com.lormelio.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.lormelio.Language;
import com.lormelio.data.LanguageData;
import com.lormelio.data.ModAttachments;
import com.lormelio.data.ModDataComponents;
import com.lormelio.network.SetAnvilLanguagePayload;
import com.lormelio.util.RuneCipher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class AnvilMenuMixinTest {
    @Test
    void anvilNamesItemInLanguage() {
        ServerPlayer sp = ModLoader.startGame("Steve");
        LanguageData data = sp.getData(ModAttachments.LANGUAGE_DATA);
        // Elvish at 20 and Dwarvish at 14 fall on either side of the threshold of 15 named in the
        // refusal message below.
        data.setProgress(Language.ELVISH, 20);
        data.setProgress(Language.DWARVISH, 14);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp));
        sp.getInventory().setItem(0, new ItemStack(Items.PAPER));
        sp.openMenu(new SimpleMenuProvider((id, inv, p) -> new AnvilMenu(id, inv,
                ContainerLevelAccess.create(sp.level(), new BlockPos(0, 64, 0))), Component.translatable("container.repair")));
        Minecraft mc = Minecraft.getInstance();
        AnvilScreen screen = assertInstanceOf(AnvilScreen.class, mc.screen);
        // shift-click the hotbar's first slot into the anvil, then type the name
        Slot hotbar = screen.getMenu().getSlot(30);
        // Anvil menu slots 0 to 2 are the inputs and the result, 3 to 29 the inventory and 30 the
        // first hotbar slot, which holds the paper; the +1 clicks just inside the slot.
        mc.click((screen.width - 176) / 2 + hotbar.x + 1, (screen.height - 166) / 2 + hotbar.y + 1, 0, GLFW.GLFW_MOD_SHIFT);
        assertTrue(sp.containerMenu.getSlot(0).hasItem());
        mc.type("Sword");
        // Buttons are found by a suffix match on the language's translated name.
        assertFalse(button(mc, Language.DWARVISH).active);
        Button elvish = button(mc, Language.ELVISH);
        assertTrue(elvish.active);
        mc.click(elvish.getX() + 1, elvish.getY() + 1);

        ItemStack result = sp.containerMenu.getSlot(2).getItem();
        // The displayed name equals RuneCipher's output at progress 0, while the stored
        // LanguageText keeps the writer's progress of 20.
        assertEquals(RuneCipher.produce("Sword", Language.ELVISH, 0), result.getHoverName().getString());
        assertEquals(new ModDataComponents.LanguageText("elvish", "Sword", 20),
                result.get(ModDataComponents.ITEM_LANGUAGE_NAME.get()));

        // below progress 15 (the button is disabled, the payload still arrives): plain name and a message
        PacketDistributor.sendToServer(new SetAnvilLanguagePayload("dwarvish"));
        result = sp.containerMenu.getSlot(2).getItem();
        // The name falls back to the typed Sword as a custom name, and the language component is
        // removed.
        assertEquals("Sword", result.get(DataComponents.CUSTOM_NAME).getString());
        assertNull(result.get(ModDataComponents.ITEM_LANGUAGE_NAME.get()));
        // The message is the cannot_write translation with the language name and 15, compared as
        // resolved text against the newest message.
        assertEquals(Component.translatable("langsystem.msg.cannot_write", Language.DWARVISH.translatable(), 15).getString(),
                sp.getDisplayedMessages().get(sp.getDisplayedMessages().size() - 1).getString());
    }

    private static Button button(Minecraft mc, Language language) {
        // Children that are not buttons are skipped by the instanceof pattern.
        return mc.screen.children().stream().filter(w -> w instanceof Button b
                && b.getMessage().getString().endsWith(language.translatable().getString()))
                .map(Button.class::cast).findFirst().orElseThrow();
    }
}
