// Stand-in for Minecraft's Holder.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface Holder<T> { boolean is(TagKey<T> tag); }
