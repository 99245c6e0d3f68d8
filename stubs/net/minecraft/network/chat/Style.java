// Stand-in for Minecraft's Style: a text's colour, if it has one.
package net.minecraft.network.chat;

public record Style(TextColor getColor) { }
