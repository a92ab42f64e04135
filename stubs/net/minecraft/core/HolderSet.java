// Stand-in for the game (stubs/, not Minecraft's code): a set of registered values, listed or named by a tag.
package net.minecraft.core;

import java.util.List;

public interface HolderSet<T> {
    List<Holder<T>> holders();

    default boolean contains(T value) { return holders().stream().anyMatch(h -> h.value() == value); }

    @SafeVarargs
    static <T> HolderSet<T> m_205809_(Holder<T>... holders) {
        List<Holder<T>> list = List.of(holders);
        return () -> list;
    }

    abstract class Named<T> implements HolderSet<T> {}
}
