// Stand-in for Minecraft's RenderTypes.
package net.minecraft.client.renderer.rendertype;

public final class RenderTypes {
    private static final RenderType DEBUG_QUADS = new RenderType();
    public static RenderType debugQuads() { return DEBUG_QUADS; }
}
