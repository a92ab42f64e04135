// Stand-in for Forge (stubs/, not Forge's code): a registry with a default value.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
    private final ResourceLocation defaultKey;

    public ForgeRegistry(ResourceLocation defaultKey) { this.defaultKey = defaultKey; }

    @Override public V getValue(ResourceLocation key) { return values.containsKey(key) ? values.get(key) : values.get(defaultKey); }

    @Override public ResourceLocation getKey(V value) { return keys.get(value); }

    /**
     * Forge freezes its registries once loading ends, but this stub accepts registrations at any
     * time.
     */
    @Override
    public void register(ResourceLocation key, V value) {
        if (values.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key);
        values.put(key, value);
        keys.put(value, key);
    }
}
