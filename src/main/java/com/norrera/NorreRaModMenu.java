/*
 * Supplies the Mod Menu config screen, a two-column page of buttons that edit Configuration fields
 * in place. Each button holds a getter and a setter lambda for one static field. On each click it
 * reads the current value, writes the new one back and saves the file at once, so Done only saves
 * again and returns to the parent screen.
 */
package com.norrera;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class NorreRaModMenu implements ModMenuApi {
    
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new NorreRaConfigScreen(parent);
    }

    private static final class NorreRaConfigScreen extends Screen {

        private final Screen parent;

        protected NorreRaConfigScreen(Screen parent) {
            super(Component.literal("NorreRa Settings"));
            this.parent = parent;
        }

        @Override
        protected void init() {
            // Two 150-pixel columns with a 10-pixel gap are centred on the screen, so on a
            // 400-wide screen the left column spans 45 to 195 and the right spans 205 to 355. Rows
            // sit 24 pixels apart from y 46, with the headers 18 pixels above the first row.
            int left = this.width / 2 - 155;
            int right = this.width / 2 + 5;
            int top = 46;
            int spacing = 24;

            addRenderableWidget(new StringWidget(0, 14, this.width, 16, this.title.copy().withStyle(ChatFormatting.GOLD), this.font));
            addRenderableWidget(new StringWidget(left, top - 18, 150, 12, Component.literal("Toggles").withStyle(ChatFormatting.GRAY), this.font));
            addRenderableWidget(new StringWidget(right, top - 18, 150, 12, Component.literal("Beam Tuning").withStyle(ChatFormatting.GRAY), this.font));

            addRenderableWidget(createToggleButton(left, top, "Render name color", () -> Configuration.RENDER_NAME_COLOR, value -> Configuration.RENDER_NAME_COLOR = value));
            addRenderableWidget(createToggleButton(left, top + spacing, "Render rarity color", () -> Configuration.RENDER_RARITY_COLOR, value -> Configuration.RENDER_RARITY_COLOR = value));
            addRenderableWidget(createToggleButton(left, top + spacing * 2, "Render nametags", () -> Configuration.RENDER_NAMETAGS, value -> Configuration.RENDER_NAMETAGS = value));
            addRenderableWidget(createToggleButton(left, top + spacing * 3, "Render nametags on look", () -> Configuration.RENDER_NAMETAGS_ONLOOK, value -> Configuration.RENDER_NAMETAGS_ONLOOK = value));
            addRenderableWidget(createToggleButton(left, top + spacing * 4, "White rarities", () -> Configuration.WHITE_RARITIES, value -> Configuration.WHITE_RARITIES = value));

            addRenderableWidget(createValueButton(right, top, "Beam radius", () -> Configuration.BEAM_RADIUS, value -> Configuration.BEAM_RADIUS = value, 0.1, 0.2, 3.0));
            addRenderableWidget(createValueButton(right, top + spacing, "Beam height", () -> Configuration.BEAM_HEIGHT, value -> Configuration.BEAM_HEIGHT = value, 0.1, 0.5, 3.0));
            addRenderableWidget(createValueButton(right, top + spacing * 2, "Helix intensity", () -> Configuration.BEAM_HELIX_INTENSITY, value -> Configuration.BEAM_HELIX_INTENSITY = value, 0.05, 0.0, 1.0));
            addRenderableWidget(createValueButton(right, top + spacing * 3, "Pillar strength", () -> Configuration.BEAM_PILLAR_STRENGTH, value -> Configuration.BEAM_PILLAR_STRENGTH = value, 0.05, 0.0, 1.0));
            addRenderableWidget(createValueButton(right, top + spacing * 4, "Render distance", () -> Configuration.RENDER_DISTANCE, value -> Configuration.RENDER_DISTANCE = value, 2.0, 8.0, 64.0));

            // Saves before leaving so the file holds the final values, then restores the screen
            // that opened this one.
            addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> {
                Configuration.save();
                minecraft.setScreenAndShow(parent);
            }).bounds(this.width / 2 - 50, this.height - 30, 100, 20).build());
        }

        private Button createToggleButton(int x, int y, String label, Supplier<Boolean> getter, Consumer<Boolean> setter) {
            return Button.builder(getToggleText(label, getter.get()), button -> {
                // The value comes from the field rather than from the button text, so a change
                // made elsewhere is toggled from its real state.
                boolean nextValue = !getter.get();
                setter.accept(nextValue);
                button.setMessage(getToggleText(label, nextValue));
                Configuration.save();
            }).bounds(x, y, 150, 20).build();
        }

        private Button createValueButton(int x, int y, String label, Supplier<Double> getter, Consumer<Double> setter, double step, double min, double max) {
            return Button.builder(getValueText(label, getter.get()), button -> {
                // Values only rise by step and wrap to min once they pass max; for example, a beam
                // radius of 3.0 + 0.1 = 3.1 > 3.0 becomes 0.2. The wrap test runs before rounding.
                double nextValue = getter.get() + step;
                if (nextValue > max) nextValue = min;
                // Rounding to two decimals keeps floating-point drift from building up over
                // repeated steps, such as 0.1 + 0.2 giving 0.30000000000000004.
                nextValue = Math.round(nextValue * 100.0D) / 100.0D;
                setter.accept(nextValue);
                button.setMessage(getValueText(label, nextValue));
                Configuration.save();
            }).bounds(x, y, 150, 20).build();
        }

        private Component getToggleText(String label, boolean value) {
            return Component.literal(label + ": " + (value ? "ON" : "OFF"));
        }

        private Component getValueText(String label, double value) {
            // The double is shown with Java's default formatting, for example "Beam radius: 1.0".
            return Component.literal(label + ": " + value);
        }
    }
}
