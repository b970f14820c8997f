// Stand-in for Minecraft's ByteBufCodecs (stand-in host): the basic stream codecs, really encoding on netty.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.VarInt;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);

    public static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buf, s) -> {
            if (s.length() > maxLength) throw new IllegalArgumentException("String too long: " + s.length());
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            VarInt.write(buf, bytes.length);
            buf.writeBytes(bytes);
        }, buf -> {
            int n = VarInt.read(buf);
            // Both length checks throw IllegalArgumentException, where Minecraft throws
            // EncoderException and DecoderException, and the decoded string's character count is
            // not checked again after reading.
            if (n > maxLength * 3) throw new IllegalArgumentException("String too long: " + n + " bytes");
            byte[] bytes = new byte[n];
            buf.readBytes(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        });
    }

    public static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((buf, o) -> {
            buf.writeBoolean(o.isPresent());
            o.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() { return list(Integer.MAX_VALUE); }

    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return codec -> StreamCodec.of((buf, list) -> {
            if (list.size() > maxSize) throw new IllegalArgumentException("List too long: " + list.size());
            VarInt.write(buf, list.size());
            for (V v : list) codec.encode(buf, v);
        }, buf -> {
            int n = VarInt.read(buf);
            // Throws IllegalArgumentException here, not Minecraft's DecoderException.
            if (n > maxSize) throw new IllegalArgumentException("List too long: " + n + " > " + maxSize);
            List<V> list = new ArrayList<>(n);
            for (int i = 0; i < n; i++) list.add(codec.decode(buf));
            return list;
        });
    }

    private ByteBufCodecs() {}
}
