/*
 * Client entry point that loads the saved settings into Configuration and then registers the beam
 * renderer on the level-render submit-collection event.
 */
package com.norrera;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NorreRa implements ClientModInitializer {

    public static final String MODID = "norrera";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);
    public static List<ItemStack> CRASH_BLACKLIST = new ArrayList<>();

    @Override
    public void onInitializeClient() {
        // Loading before registration means the renderer reads the file's values from the first
        // event on, not the defaults.
        Configuration.load();

        LevelRenderEvents.COLLECT_SUBMITS.register(context -> NorreRaRenderer.renderNorreRaBeams(context));
    }
}
