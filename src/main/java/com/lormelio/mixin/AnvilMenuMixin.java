/*
 * Mixin into the anvil menu that, on the server, replaces a newly typed custom name on the result
 * with runes in the language chosen for this menu. The language id is stored per menu through the
 * ILangAnvilMenu methods. The player and result slot are reached through ItemCombinerMenuAccessor.
 * Next to the rune name, a data component records the language id, the plain text and the player's
 * progress.
 */
package com.lormelio.mixin;

import com.lormelio.Language;
import com.lormelio.data.LanguageData;
import com.lormelio.data.ModAttachments;
import com.lormelio.data.ModDataComponents;
import com.lormelio.util.ILangAnvilMenu;
import com.lormelio.util.RuneCipher;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Items renamed at the anvil get their name written in runes of the selected language. */
@Mixin(AnvilMenu.class)
public abstract class AnvilMenuMixin implements ILangAnvilMenu {

    /**
     * Shadow of the anvil's rename text field; null or blank means no rename is happening.
     */
    @Shadow
    @Nullable
    private String itemName;

    @Unique
    private String langsystem$languageId = "";

    @Override
    public void langsystem$setLanguage(String languageId) {
        // Null is stored as empty, so the isEmpty check later never sees null.
        this.langsystem$languageId = languageId == null ? "" : languageId;
    }

    @Override
    public String langsystem$getLanguage() {
        return langsystem$languageId;
    }

    /**
     * Runs at the end, so it rewrites the result vanilla just built; it runs again each time the
     * result is recomputed.
     */
    @Inject(method = "createResult", at = @At("RETURN"))
    private void langsystem$applyLanguage(CallbackInfo ci) {
        ItemCombinerMenuAccessor accessor = (ItemCombinerMenuAccessor) this;
        Player player = accessor.langsystem$player();
        // Only the server rewrites the result.
        if (langsystem$languageId.isEmpty() || player.level().isClientSide()) {
            return;
        }
        if (itemName == null || itemName.isBlank()) {
            return;
        }
        ItemStack result = accessor.langsystem$resultSlots().getItem(0);
        // Only when the client actually renames: the text must match exactly.
        if (result.isEmpty() || !result.has(DataComponents.CUSTOM_NAME)) {
            return;
        }
        // If the result's name differs from the typed text, this result is not a fresh rename with
        // that text, so it is left alone.
        if (!result.getHoverName().getString().equals(itemName)) {
            return;
        }
        // Zapis runą od umiejętności 15 w danym języku.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        Language language = Language.byId(langsystem$languageId).orElse(null);
        if (language == null) {
            return;
        }
        LanguageData data = serverPlayer.getData(ModAttachments.LANGUAGE_DATA);
        int progress = data.progress(language);
        // Below 15 progress, the player gets a message showing the language and the threshold 15,
        // and the result keeps its plain name.
        if (progress < 15) {
            serverPlayer.displayClientMessage(
                    Component.translatable("langsystem.msg.cannot_write", language.translatable(), 15)
                            .withStyle(style -> style.withColor(0xFF5555)),
                    true
            );
            return;
        }

        String runeName = RuneCipher.produce(itemName, language, 0);
        result.set(DataComponents.CUSTOM_NAME, Component.literal(runeName));
        // Keeps the plain text, the language id and the progress at the time of writing on the
        // item.
        result.set(
                ModDataComponents.ITEM_LANGUAGE_NAME.get(),
                new ModDataComponents.LanguageText(language.id(), itemName, progress)
        );
    }
}
