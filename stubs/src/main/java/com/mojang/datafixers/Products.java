// Stand-in for DataFixerUpper, written from the mod's calls; not the library's code. Codecs here read and write Gson trees.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public interface Products {
    /** One grouped field, turned into the record by apply. */
    final class P1<F extends K1, T1> {
        private final App<F, T1> t1;

        public P1(App<F, T1> t1) { this.t1 = t1; }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function<T1, R> function) {
            return (App<F, R>) ((RecordCodecBuilder) t1).map(function);
        }
    }
}
