// Stand-in for LambDynamicLights' ItemLightSourceManager.
package dev.lambdaurora.lambdynlights.api.item;

public interface ItemLightSourceManager { }
