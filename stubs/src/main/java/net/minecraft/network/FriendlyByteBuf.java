// Stand-in for Minecraft's FriendlyByteBuf (stand-in host): a netty buffer view with the game's helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public FriendlyByteBuf writeEnum(Enum<?> value) {
        VarInt.write(this, value.ordinal());
        return this;
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[VarInt.read(this)]; }
}
