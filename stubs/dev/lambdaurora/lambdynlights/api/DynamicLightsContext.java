// Stand-in for LambDynamicLights' DynamicLightsContext.
package dev.lambdaurora.lambdynlights.api;

import dev.lambdaurora.lambdynlights.api.entity.EntityLightSourceManager;

public interface DynamicLightsContext { EntityLightSourceManager entityLightSourceManager(); }
