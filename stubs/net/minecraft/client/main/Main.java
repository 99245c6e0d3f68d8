// Stand-in for Minecraft's client start: loads the mod as Fabric does, then plays a scene file.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.*;
import com.terraformersmc.modmenu.api.ModMenuApi;
import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;
import dev.lambdaurora.lambdynlights.api.entity.EntityLightSourceManager;
import java.nio.file.*;
import java.util.DoubleSummaryStatistics;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.level.*;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Main {
    private static final EntityLightSourceManager LIGHTS = new EntityLightSourceManager();
    private static final LevelRenderState LEVEL = new LevelRenderState();
    private static final StringBuilder OUT = new StringBuilder();

    public static void main(String[] args) throws Exception {
        start();
        for (String line : Files.readAllLines(Path.of(args[0]))) System.out.print("> " + line + "\n" + run(line));
    }

    /**
     * Calls the client entrypoints, then the dynamic-light initializers, then loads the lights; in
     * the game, Fabric Loader calls entrypoints itself.
     */
    public static void start() {
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        FabricLoader.getInstance().getEntrypoints("lambdynlights:initializer", DynamicLightsInitializer.class).forEach(i -> i.onInitializeDynamicLights(() -> LIGHTS));
        LIGHTS.load();
    }

    // Plays one scene line and gives what it prints; other lines do nothing.
    public static String run(String line) {
        String[] w = line.split(" ");
        Minecraft minecraft = Minecraft.getInstance();
        OUT.setLength(0);
        switch (w[0]) {
            case "camera" -> {
                LEVEL.cameraRenderState.pos = new Vec3(num(w[1]), num(w[2]), num(w[3]));
                // rotationTo from -Z gives an orientation looking along the given direction; the
                // game builds it from yaw and pitch.
                LEVEL.cameraRenderState.orientation = new Quaternionf().rotationTo(0, 0, -1, (float) num(w[4]), (float) num(w[5]), (float) num(w[6]));
            }
            case "tag" -> {
                for (int i = 2; i < w.length; i++) BuiltInRegistries.ITEM.bind(TagKey.create(Registries.ITEM, Identifier.tryParse(w[1].substring(1))), item(w[i]));
            }
            case "item" -> {
                String[] name = (line + " name=" + Identifier.tryParse(w[1]).getPath()).split(" name=")[1].split("#");
                Component hoverName = Component.literal(name[0]);
                if (name.length > 1) hoverName = hoverName.withColor(Integer.parseInt(name[1], 16));
                Rarity rarity = w.length > 6 && w[6].matches("[A-Z]+") ? Rarity.valueOf(w[6]) : Rarity.COMMON;
                minecraft.level.addEntity(new ItemEntity(num(w[3]), num(w[4]), num(w[5]), new ItemStack(item(w[1]), (int) num(w[2]), hoverName, rarity, line.contains(" damageable"))));
            }
            case "frame" -> {
                // Renders with a fresh pose stack and a collector that prints; the game's
                // collector draws.
                LevelRenderEvents.COLLECT_SUBMITS.invoker().collectSubmits(new LevelRenderContext(new Frame(), new PoseStack(), LEVEL));
                for (var e : minecraft.level.entitiesForRendering()) {
                    print("light of %s: %d", ((ItemEntity) e).getItem().getHoverName().getString(), LIGHTS.getLuminance(e));
                }
            }
            case "menu" -> {
                minecraft.setScreenAndShow(FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0).getModConfigScreenFactory().create(new Screen(Component.literal("Title screen")) { }));
                minecraft.screen.children().forEach(b -> { if (b instanceof Button button) print("[%s]", button.getMessage().getString()); });
            }
            case "press" -> {
                Screen shown = minecraft.screen;
                Button button = (Button) shown.children().stream()
                        .filter(b -> b instanceof Button c && c.getMessage().getString().startsWith(line.substring(6))).findFirst().orElseThrow();
                button.onPress();
                print("[%s]", button.getMessage().getString());
                if (minecraft.screen != shown) print("showing: %s", minecraft.screen.getTitle().getString());
            }
            default -> { }
        }
        return OUT.toString();
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.tryParse(id));
        return item != null ? item : BuiltInRegistries.ITEM.register(Identifier.tryParse(id), new Item());
    }

    private static double num(String text) { return Double.parseDouble(text); }

    private static void print(String format, Object... args) { OUT.append("  ").append(String.format(format, args)).append('\n'); }

    // The game's renderer: prints what a frame submits, y in world blocks.
    private static class Frame implements SubmitNodeCollector, VertexConsumer {
        DoubleSummaryStatistics heights;
        int rgb, maxAlpha;

        public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
            heights = new DoubleSummaryStatistics();
            maxAlpha = 0;
            renderer.render(poseStack.last(), this);
            print("beam part: %d vertices, #%06X, alpha up to %d, y %.2f to %.2f", heights.getCount(), rgb, maxAlpha, heights.getMin(), heights.getMax());
        }

        public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow, Font.DisplayMode mode, int lightCoords, int color, int backgroundColor, int outlineColor) {
            print("text \"%s\" #%08X on #%08X, scale %.4f", text.text(), color, backgroundColor, poseStack.last().pose().getScale(new Vector3f()).x);
        }

        public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
            // Adds the camera's y to report world heights; a real buffer stores the vertex.
            heights.accept(pose.pose().transformPosition(x, y, z, new Vector3f()).y + LEVEL.cameraRenderState.pos.y());
            return this;
        }

        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            // Keeps only the last colour and the peak alpha; a real buffer keeps each vertex's
            // values.
            rgb = red << 16 | green << 8 | blue;
            maxAlpha = Math.max(maxAlpha, alpha);
            return this;
        }
    }
}
