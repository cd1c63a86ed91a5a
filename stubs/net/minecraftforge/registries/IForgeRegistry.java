// Stand-in (stubs/) for Forge's IForgeRegistry: values by id.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    /** Null for an id that nobody registered. */
    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);
}
