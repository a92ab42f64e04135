// Stand-in for the game (stubs/, not Minecraft's code): a registry of values by id; it holds no tags.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new HashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    public Holder.Reference<T> register(ResourceLocation id, T value) {
        ids.put(value, id);
        return byId.computeIfAbsent(id, k -> new Holder.Reference<>(value));
    }

    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) { return Optional.ofNullable(byId.get(key.location())); }

    /**
     * Always empty here, so no tag is ever found, unlike the game's registries, which hold tags.
     */
    public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) { return Optional.empty(); }

    public ResourceLocation m_7981_(T value) { return ids.get(value); }
}
