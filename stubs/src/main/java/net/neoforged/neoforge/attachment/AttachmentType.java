// Stand-in for NeoForge's AttachmentType (stand-in host): data attached to a holder, with its default.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;
import com.mojang.serialization.Codec;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;

    private AttachmentType(Supplier<T> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }

    /** Stand-in: a new default value. */
    public T createDefault() { return defaultValue.get(); }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private Builder(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }
        public Builder<T> serialize(Codec<T> codec) { return this; }
        /** Stand-in: the host has no deaths, so there is nothing to copy. */
        public Builder<T> copyOnDeath() { return this; }
        public AttachmentType<T> build() { return new AttachmentType<>(defaultValue); }
    }
}
