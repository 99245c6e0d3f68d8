// Stand-in for Blaze3D's VertexConsumer.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);
    VertexConsumer setColor(int red, int green, int blue, int alpha);
}
