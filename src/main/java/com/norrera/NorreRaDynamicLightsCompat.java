/*
 * Hooks into LambDynamicLights so that item entities give off light. At initialization it
 * registers one shared BeamLuminance for the item entity type, and each item entity's light level
 * is then taken from NorreRaRenderer.getBeamLuminance.
 */
package com.norrera;

import dev.lambdaurora.lambdynlights.api.DynamicLightsContext;
import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;
import dev.lambdaurora.lambdynlights.api.entity.luminance.EntityLuminance;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;

/**
 * Registers NorreRa's beam as an entity light source for item entities
 * with LambDynamicLights.
 */
public class NorreRaDynamicLightsCompat implements DynamicLightsInitializer {

    @Override
    public void onInitializeDynamicLights(DynamicLightsContext context) {
        context.entityLightSourceManager().onRegisterEvent().register(ctx ->
                ctx.register(EntityTypes.ITEM, BeamLuminance.INSTANCE));
        NorreRa.LOGGER.info("[NorreRa] LambDynamicLights compatibility active.");
    }

    /** EntityLuminance reporting the beam luminance of item entities. */
    private static final class BeamLuminance implements EntityLuminance {

        /**
         * INSTANCE is declared before OWN_TYPE so it is already set when the static initializer
         * passes it to registerSimple; swapping the two would register null.
         */
        static final BeamLuminance INSTANCE = new BeamLuminance();

        // Luminance type registered under NorreRa's namespace.
        static final Type OWN_TYPE = Type.registerSimple(
                Identifier.fromNamespaceAndPath("norrera", "beam_luminance"), INSTANCE);

        @Override
        public Type type() {
            return OWN_TYPE;
        }

        @Override
        public int getLuminance(ItemLightSourceManager itemLightSourceManager, Entity entity) {
            // Only item entities get a beam value; any other entity reports 0, which means no
            // light.
            if (entity instanceof ItemEntity ie) {
                return NorreRaRenderer.getBeamLuminance(ie);
            }
            return 0;
        }
    }
}
