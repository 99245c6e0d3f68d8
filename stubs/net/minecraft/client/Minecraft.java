// Stand-in for Minecraft's client.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel level = new ClientLevel();
    public final Font font = new Font();
    public Screen screen;
    public static Minecraft getInstance() { return INSTANCE; }
    /**
     * Fixed at 427 by 240, not the window's size.
     */
    public void setScreenAndShow(Screen screen) { this.screen = screen; screen.init(427, 240); }
}
