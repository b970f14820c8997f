// Stand-in for DataFixerUpper's Codec (stand-in host): saving codecs only need to build here.
package com.mojang.serialization;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = of();
    Codec<Integer> INT = of();
    Codec<Boolean> BOOL = of();

    /** Stand-in: a codec that only stands for its type (nothing is saved to disk here). */
    static <A> Codec<A> of() {
        return new Codec<>() {};
    }

    default Codec<List<A>> listOf() { return of(); }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of();
    }

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(); }
    default MapCodec<Optional<A>> optionalFieldOf(String name) { return new MapCodec<>(); }
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) { return new MapCodec<>(); }
}
