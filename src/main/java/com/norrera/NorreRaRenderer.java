/*
 * Each frame, renderNorreRaBeams walks the client level's entities and, for each item entity
 * within RENDER_DISTANCE of the camera, asks getBeamColor for a colour, then submits a beam and,
 * if enabled, a name tag in camera-relative coordinates. getBeamColor applies the crash list, the
 * black and white lists and the rarity or equipment settings, and getColor picks the override,
 * name, rarity or white colour. getBeamLuminance turns that same decision into a light level.
 * renderBeam builds the pillar, border and helix from submitQuads.
 */
package com.norrera;

import static com.norrera.Configuration.*;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

import org.joml.Vector3f;

/**
 * Draws a beam (pillar, fainter border shell and a helix winding twice around it) and a name tag
 * over each dropped item that the settings pick.
 */
public class NorreRaRenderer {

    private static final double HEIGHT = 3.0D, PILLAR = 0.1D, BORDER = 0.16D, HELIX = 0.25D, HELIX_BAND = 0.15D;
    /**
     * Two turns over 32 quads: each quad turns 4π / 32 = 22.5 degrees, so 16 quads make one turn.
     */
    private static final int HELIX_QUADS = 32;

    public static void renderNorreRaBeams(LevelRenderContext context) {
        CameraRenderState camera = context.levelState().cameraRenderState;
        PoseStack poseStack = context.poseStack();
        for (Entity entity : Minecraft.getInstance().level.entitiesForRendering()) {
            if (!(entity instanceof ItemEntity itemEntity)) continue;
            ItemStack stack = itemEntity.getItem();
            Vector3f offset = new Vector3f((float) (entity.getX() - camera.pos.x()), (float) (entity.getY() - camera.pos.y()), (float) (entity.getZ() - camera.pos.z()));
            if (offset.length() > RENDER_DISTANCE) continue;

            // Pushed before the try so the finally pops it on each path, the continue and a thrown
            // exception included; otherwise one item's translation would carry into the next.
            poseStack.pushPose();
            try {
                Color color = getBeamColor(stack);
                if (color == null) continue;
                poseStack.translate(offset.x, offset.y, offset.z);
                renderBeam(context, color);
                if (RENDER_NAMETAGS) renderNametag(context, camera, stack, color, offset);
            } catch (Exception e) {
                // The stack is skipped from now on, so the failure is logged once.
                NorreRa.LOGGER.error("Failed to render a beam, skipping that item", e);
                NorreRa.CRASH_BLACKLIST.add(stack);
            } finally {
                poseStack.popPose();
            }
        }
    }

    // 0 without a beam, else 1 to 15: BEAM_ALPHA times the perceived brightness of its colour
    public static int getBeamLuminance(ItemEntity entity) {
        Color color = getBeamColor(entity.getItem());
        if (color == null) return 0;
        // Weighted brightness: #55FFFF gives (0.299×85 + 0.587×255 + 0.114×255) / 255 ≈ 0.80, so
        // BEAM_ALPHA 1 yields 12 and 0.3 yields round(3.6) = 4.
        double brightness = (0.299D * color.getRed() + 0.587D * color.getGreen() + 0.114D * color.getBlue()) / 255.0D;
        return (int) Math.max(1, Math.min(15, Math.round(15 * BEAM_ALPHA * brightness)));
    }

    // Null for an item without a beam; only a whitelisted item gets one whatever its colour.
    private static Color getBeamColor(ItemStack stack) {
        if (NorreRa.CRASH_BLACKLIST.contains(stack) || matchesAny(BLACKLIST, stack)) return null;
        Color color = getColor(stack);
        if (matchesAny(WHITELIST, stack)) return color;
        // && binds tighter than ||: every item, or non-common ones under ONLY_RARE, or damageable
        // ones under ONLY_EQUIPMENT; with all three off only whitelisted items pass.
        boolean picked = ALL_ITEMS
                || ONLY_RARE && stack.getRarity() != Rarity.COMMON
                || ONLY_EQUIPMENT && stack.isDamageableItem();
        // Color.equals compares ARGB, so an opaque #FFFFFF from any source, an override included,
        // needs WHITE_RARITIES unless the item is whitelisted.
        return picked && (WHITE_RARITIES || !Color.WHITE.equals(color)) ? color : null;
    }

    private static boolean matchesAny(List<String> entries, ItemStack stack) {
        return entries.stream().anyMatch(entry -> matchesItem(stack.getItem(), entry.trim()));
    }

    private static Color getColor(ItemStack stack) {
        Color override = getColorFromItemOverrides(stack.getItem());
        var nameColor = stack.getHoverName().getStyle().getColor();
        Integer rarityColor = stack.getRarity().color().getColor();
        if (override != null) return override;
        if (RENDER_NAME_COLOR && nameColor != null) return new Color(nameColor.getValue());
        if (RENDER_RARITY_COLOR && rarityColor != null) return new Color(rarityColor);
        return Color.WHITE;
    }

    private static void renderBeam(LevelRenderContext context, Color color) {
        double height = HEIGHT * BEAM_HEIGHT, band = HELIX_BAND * BEAM_HEIGHT;
        double pillarAlpha = BEAM_PILLAR_STRENGTH * BEAM_ALPHA;
        context.poseStack().pushPose();
        context.poseStack().translate(0, BEAM_Y_OFFSET, 0);
        submitQuads(context, color, pillarAlpha, PILLAR * BEAM_RADIUS, 4, Math.PI / 2, 0, height);
        if (BORDERS) submitQuads(context, color, pillarAlpha * 0.35D, BORDER * BEAM_RADIUS, 4, Math.PI / 2, 0, height);
        // Each helix quad rises (height - band) / 32, so quad 31 tops out at 32 × rise + band =
        // height; at BEAM_HEIGHT 1 that is 2.85 / 32 ≈ 0.089 blocks a quad.
        submitQuads(context, color, BEAM_HELIX_INTENSITY * BEAM_ALPHA, HELIX * BEAM_RADIUS,
                HELIX_QUADS, 4 * Math.PI / HELIX_QUADS, (height - band) / HELIX_QUADS, band);
        context.poseStack().popPose();
    }

    // Quad i spans the angles i * step to (i + 1) * step, band blocks high, rise blocks above quad i - 1.
    private static void submitQuads(LevelRenderContext context, Color color, double alpha, double radius, int quads, double step, double rise, double band) {
        // Nothing is submitted for alpha 0, so BEAM_HELIX_INTENSITY 0 removes the helix part from
        // the frame.
        if (alpha <= 0) return;
        context.submitNodeCollector().submitCustomGeometry(context.poseStack(), RenderTypes.debugQuads(), (pose, buffer) -> {
            for (int i = 0; i < quads; i++) {
                // Bottom and top at angle i, then top and bottom at angle i + 1
                for (int corner : new int[] {0, 1, 3, 2}) {
                    // corner / 2 picks angle i or i + 1 and corner % 2 picks bottom or top: corner
                    // 3 of helix quad 3 sits at angle 4 × step, height 4 × rise + band.
                    double angle = (i + corner / 2) * step, y = (i + corner / 2) * rise + corner % 2 * band;
                    // Fades linearly to 0 at full beam height, with strengths above 1 counting as
                    // 1: 0.5 at y = 1.5 of a 3-block beam gives (int)(255 × 0.5 × 0.5) = 63.
                    int fadedAlpha = (int) (255 * Math.min(1, alpha) * (1 - y / (HEIGHT * BEAM_HEIGHT)));
                    buffer.addVertex(pose, (float) (radius * Math.cos(angle)), (float) y, (float) (radius * Math.sin(angle)))
                            .setColor(color.getRed(), color.getGreen(), color.getBlue(), fadedAlpha);
                }
            }
        });
    }

    private static void renderNametag(LevelRenderContext context, CameraRenderState camera, ItemStack stack, Color color, Vector3f offset) {
        Vector3f look = camera.orientation.transform(new Vector3f(0, 0, -1));
        // 1 minus the cosine between the view direction and the item: 0 straight ahead, about 0.29
        // at 45 degrees. normalize changes offset in place, and nothing reads offset afterwards.
        // An item exactly at the camera gives NaN, the comparison is false and the tag shows.
        if (RENDER_NAMETAGS_ONLOOK && 1 - look.dot(offset.normalize()) >= NAMETAG_LOOK_SENSITIVITY) return;
        String name = stack.getHoverName().getString();
        Component text = Component.literal(RENDER_STACKCOUNT && stack.getCount() > 1 ? name + " x" + stack.getCount() : name);
        // As the game's own name tags: 0.025 blocks to a pixel
        float scale = 0.025F * (float) NAMETAG_SCALE;
        context.poseStack().translate(0, NAMETAG_Y_OFFSET, 0);
        context.poseStack().mulPose(camera.orientation);
        context.poseStack().scale(scale, -scale, scale);
        context.submitNodeCollector().submitText(context.poseStack(), -Minecraft.getInstance().font.width(text) / 2.0F, 0, text.getVisualOrderText(), false,
                Font.DisplayMode.SEE_THROUGH, 0xF000F0, argb(NAMETAG_TEXT_ALPHA, color), argb(NAMETAG_BACKGROUND_ALPHA, Color.BLACK), 0);
    }

    private static int argb(double alpha, Color color) {
        // << and & bind tighter than |, so the clamped alpha fills the top byte above the colour's
        // RGB: 0.5 on black gives (int)127.5 = 0x7F, so 0x7F000000.
        return (int) (255 * Math.min(1, alpha)) << 24 | color.getRGB() & 0xFFFFFF;
    }
}
