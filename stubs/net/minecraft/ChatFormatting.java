// Stand-in for Minecraft's ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only six of the game's colours.
     */
    WHITE(0xFFFFFF), YELLOW(0xFFFF55), AQUA(0x55FFFF), LIGHT_PURPLE(0xFF55FF), GOLD(0xFFAA00), GRAY(0xAAAAAA);
    private final Integer color;
    ChatFormatting(Integer color) { this.color = color; }
    public Integer getColor() { return color; }
}
