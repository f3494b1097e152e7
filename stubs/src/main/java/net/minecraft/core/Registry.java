// Stand-in for Minecraft 1.20.1, for running EvteTo Economy without the game.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** A registry of values by id; unknown ids give the first value registered (the default). */
public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();
    private final List<T> values = new ArrayList<>();

    public <V extends T> V register(String id, V value) {
        byId.put(ResourceLocation.parse(id), value);
        keys.put(value, ResourceLocation.parse(id));
        values.add(value);
        return value;
    }

    public ResourceLocation m_7981_(T value) {
        return keys.get(value);
    }

    public int m_7447_(T value) {
        return values.indexOf(value);
    }

    public T m_7745_(ResourceLocation id) {
        return byId.getOrDefault(id, values.get(0));
    }
}
