// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final Map<Identifier, T> values = new HashMap<>();
    private final Map<T, Identifier> keys = new HashMap<>();
    private final Map<T, Set<TagKey<T>>> tags = new HashMap<>();
    public T register(Identifier id, T value) { values.put(id, value); keys.put(value, id); return value; }
    /**
     * Null for unknown ids; the game's item registry returns air instead.
     */
    public T getValue(Identifier id) { return values.get(id); }
    public Identifier getKey(T value) { return keys.get(value); }
    public void bind(TagKey<T> tag, T value) { tags.computeIfAbsent(value, k -> new HashSet<>()).add(tag); }
    public Holder<T> wrapAsHolder(T value) { return tag -> tags.getOrDefault(value, Set.of()).contains(tag); }
}
