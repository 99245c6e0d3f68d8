// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import java.util.Map;
import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;

public record Component(String getString, Style getStyle) {
    private static final Map<String, String> LANGUAGE = Map.of("gui.done", "Done");
    public static Component literal(String text) { return new Component(text, new Style(null)); }
    public static Component translatable(String key) { return literal(LANGUAGE.getOrDefault(key, key)); }
    /**
     * Returns this same object, where Minecraft makes a new copy.
     */
    public Component copy() { return this; }
    public Component withStyle(ChatFormatting format) { return withColor(format.getColor()); }
    public Component withColor(int rgb) { return new Component(getString, new Style(new TextColor(rgb))); }
    public FormattedCharSequence getVisualOrderText() { return new FormattedCharSequence(getString); }
}
