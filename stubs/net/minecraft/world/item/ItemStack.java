// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public record ItemStack(Item getItem, int getCount, Component getHoverName, Rarity getRarity, boolean isDamageableItem) { }
