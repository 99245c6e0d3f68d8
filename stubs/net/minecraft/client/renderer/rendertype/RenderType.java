// Stand-in for Minecraft's RenderType.
package net.minecraft.client.renderer.rendertype;

public class RenderType { }
