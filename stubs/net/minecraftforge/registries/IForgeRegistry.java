// Stand-in for Forge (stubs/, not Forge's code): a registry of the game's values by id.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** An unknown id gives the registry's default value (air for items and blocks), as the game's registries do. */
    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    void register(ResourceLocation key, V value);
}
