// Stand-in for Minecraft's Rarity.
package net.minecraft.world.item;

import static net.minecraft.ChatFormatting.*;

import net.minecraft.ChatFormatting;

public enum Rarity {
    COMMON(WHITE), UNCOMMON(YELLOW), RARE(AQUA), EPIC(LIGHT_PURPLE);
    private final ChatFormatting color;
    Rarity(ChatFormatting color) { this.color = color; }
    public ChatFormatting color() { return color; }
}
