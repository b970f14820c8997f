/*
 * Registers the language data as a NeoForge data attachment. A fresh LanguageData, with COMMON at
 * 100, is made the first time a holder lacking one asks for it. The data is written through
 * LanguageData.CODEC when the holder is saved, and copyOnDeath carries it over to the respawned
 * player.
 */
package com.lormelio.data;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Player data attachments: the language data is saved with the player and kept on death. */
public final class ModAttachments {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "langsystem");

    public static final DeferredHolder<AttachmentType<?>, AttachmentType<LanguageData>> LANGUAGE_DATA =
            ATTACHMENT_TYPES.register("language_data", () -> AttachmentType.builder(() -> new LanguageData())
                    .serialize(LanguageData.CODEC)
                    .copyOnDeath()
                    .build());

    private ModAttachments() {}
}
