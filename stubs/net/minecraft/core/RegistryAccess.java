// Stand-in for the game (stubs/, not Minecraft's code): a level's registries by registry key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryAccess {
    private final Map<ResourceLocation, Registry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        // Makes an empty registry for any key; the game throws on unknown keys.
        return (Registry<E>) registries.computeIfAbsent(key.location(), k -> new Registry<>());
    }
}
