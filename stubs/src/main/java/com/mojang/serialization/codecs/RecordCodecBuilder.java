// Stand-in for DataFixerUpper's RecordCodecBuilder (stand-in host): record codecs of up to 6 fields, build-only.
package com.mojang.serialization.codecs;

import java.util.function.BiFunction;
import java.util.function.Function;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.Codec;

public final class RecordCodecBuilder<O, F> {

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        builder.apply(new Instance<>());
        // Returns a placeholder codec with no fields, where DataFixerUpper's create yields a
        // working record codec.
        return Codec.of();
    }

    public static final class Instance<O> {
        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2) {
            return new P2<>();
        }

        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2,
                                                      RecordCodecBuilder<O, T3> b3) {
            return new P3<>();
        }

        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> b1,
                RecordCodecBuilder<O, T2> b2, RecordCodecBuilder<O, T3> b3, RecordCodecBuilder<O, T4> b4) {
            return new P4<>();
        }

        public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> b1,
                RecordCodecBuilder<O, T2> b2, RecordCodecBuilder<O, T3> b3, RecordCodecBuilder<O, T4> b4,
                RecordCodecBuilder<O, T5> b5) {
            return new P5<>();
        }
    }

    public static final class P2<O, T1, T2> {
        /**
         * Ignores f, which the real apply calls to build each decoded record; P3 to P5 do the
         * same.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<T1, T2, O> f) {
            return new RecordCodecBuilder<>();
        }
    }

    public static final class P3<O, T1, T2, T3> {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function3<T1, T2, T3, O> f) {
            return new RecordCodecBuilder<>();
        }
    }

    public static final class P4<O, T1, T2, T3, T4> {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function4<T1, T2, T3, T4, O> f) {
            return new RecordCodecBuilder<>();
        }
    }

    public static final class P5<O, T1, T2, T3, T4, T5> {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function5<T1, T2, T3, T4, T5, O> f) {
            return new RecordCodecBuilder<>();
        }
    }
}
