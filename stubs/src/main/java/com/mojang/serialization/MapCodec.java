// Stand-in for DataFixerUpper's MapCodec (stand-in host): a codec of named fields, build-only.
package com.mojang.serialization;

import java.util.function.Function;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class MapCodec<A> {
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(); }
    public Codec<A> codec() { return Codec.of(); }
}
