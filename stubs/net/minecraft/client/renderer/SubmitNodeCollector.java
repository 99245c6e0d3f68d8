// Stand-in for Minecraft's SubmitNodeCollector.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

public interface SubmitNodeCollector {
    void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer);
    void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow, Font.DisplayMode mode, int lightCoords, int color, int backgroundColor, int outlineColor);
    interface CustomGeometryRenderer { void render(PoseStack.Pose pose, VertexConsumer buffer); }
}
