package com.lormelio.client;

import net.minecraft.client.gui.components.Button;

/** The mod's screen button, made by {@code Button.builder(...).build(LangButton::new)}. */
public final class LangButton extends Button {
    public LangButton(Button.Builder builder) {
        super(builder);
    }
}
