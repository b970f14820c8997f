/*
 * Adds a column of buttons to the left of an anvil screen when the screen finishes initialising,
 * but only if the anvil's menu implements ILangAnvilMenu. The first button is for no language, and
 * each further button is a client language that Language.byId resolves. The buttons and ids lists
 * are filled in step, so index i of each describes the same button. Every click goes through
 * selectLanguage, which stores the id on the menu, sends it to the server and restyles the whole
 * column. The starting choice comes from the name-language component of the item in slot 0.
 */
package com.lormelio.client;

import com.lormelio.Language;
import com.lormelio.data.ModDataComponents;
import com.lormelio.network.SetAnvilLanguagePayload;
import com.lormelio.util.ILangAnvilMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Adds a column of language buttons to the anvil screen so the player can choose the language of
 * the item name. Choosing a button sets it on the menu and sends a {@link SetAnvilLanguagePayload}
 * to the server.
 */
@EventBusSubscriber(modid = "langsystem", value = Dist.CLIENT)
public final class AnvilLanguagePicker {
    /**
     * Buttons are 76 by 14 px at x 8 and spaced 16 px apart, which leaves 2 px between each pair.
     */
    private static final int LANG_X = 8;
    private static final int LANG_W = 76;
    private static final int LANG_H = 14;
    private static final int LANG_STEP = 16;

    private AnvilLanguagePicker() {
    }

    @SubscribeEvent
    public static void onInit(ScreenEvent.Init.Post event) {
        // Other screens, and anvils whose menu lacks the interface, are left untouched.
        if (!(event.getScreen() instanceof AnvilScreen screen)) return;
        AnvilMenu menu = screen.getMenu();
        if (!(menu instanceof ILangAnvilMenu ext)) return;

        List<Language> languages = new ArrayList<>();
        // Entries whose id names no Language are skipped, so the column can be shorter than the
        // entry list.
        for (ClientLanguageState.Entry entry : ClientLanguageState.entries()) {
            Language.byId(entry.languageId()).ifPresent(languages::add);
        }

        ItemStack input = menu.getSlot(0).getItem();
        ModDataComponents.LanguageText existing = input.get(ModDataComponents.ITEM_LANGUAGE_NAME.get());
        // An item without the component starts on the no-language entry.
        String initialId = existing != null ? existing.languageId() : "";

        List<Button> buttons = new ArrayList<>();
        List<String> ids = new ArrayList<>();

        // Centres the column vertically, counting the no-language button: with 3 languages and a
        // screen height of 240, the top is 120 - 4 * 16 / 2 = 88.
        int y = screen.height / 2 - (languages.size() + 1) * LANG_STEP / 2;
        buttons.add(button(event, LANG_X, y, ext, buttons, ids, "", null));
        ids.add("");
        y += LANG_STEP;
        for (Language lang : languages) {
            Button btn = button(event, LANG_X, y, ext, buttons, ids, lang.id(), lang);
            // Languages below the progress threshold stay visible but cannot be clicked, while the
            // no-language button is always active.
            btn.active = writable(lang);
            btn.setTooltip(Tooltip.create(Component.translatable(
                    "langsystem.gui.book_edit.language_progress",
                    ClientLanguageState.progressOf(lang.id()))));

            buttons.add(btn);
            ids.add(lang.id());
            y += LANG_STEP;
        }
        // Runs each time the screen is initialised, so the item's current language is stored and
        // sent to the server again each time.
        selectLanguage(ext, buttons, ids, initialId);
    }

    private static Button button(ScreenEvent.Init.Post event, int x, int y, ILangAnvilMenu ext,
            List<Button> buttons, List<String> ids, String id, Language language) {
        Component label = language != null ? language.translatable()
                : Component.translatable("langsystem.gui.anvil.no_language");
        // The click handler captures both lists and reads them only when clicked, after onInit has
        // filled them.
        Button button = Button.builder(label, b -> selectLanguage(ext, buttons, ids, id))
                .bounds(x, y, LANG_W, LANG_H)
                .build(LangButton::new);
        event.addListener(button);
        return button;
    }

    // A language can only be chosen once its learning progress reaches 15.
    private static boolean writable(Language l) {
        return ClientLanguageState.progressOf(l.id()) >= 15;
    }

    private static void selectLanguage(ILangAnvilMenu ext, List<Button> buttons, List<String> ids, String id) {
        ext.langsystem$setLanguage(id);
        PacketDistributor.sendToServer(new SetAnvilLanguagePayload(id));

        for (int i = 0; i < buttons.size(); i++) {
            String buttonId = ids.get(i);
            // An id that matches no button, such as a language missing from the client's entries,
            // leaves every button unmarked, although it is still stored and sent.
            boolean selected = buttonId.equals(id);
            Language language = Language.byId(buttonId).orElse(null);
            Component base = language != null ? language.translatable()
                    : Component.translatable("langsystem.gui.anvil.no_language");
            buttons.get(i).setMessage(selected ? Component.literal("» ").append(base) : base);
            // Only a resolved language gets its colour; the no-language entry and unselected
            // buttons fall back to the default text colour.
            if (selected && language != null) {
                buttons.get(i).setFGColor(language.color());
            } else {
                buttons.get(i).clearFGColor();
            }
        }
    }
}
