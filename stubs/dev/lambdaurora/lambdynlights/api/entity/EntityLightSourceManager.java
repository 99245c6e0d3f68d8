// Stand-in for LambDynamicLights' EntityLightSourceManager.
package dev.lambdaurora.lambdynlights.api.entity;

import dev.lambdaurora.lambdynlights.api.entity.luminance.EntityLuminance;
import net.fabricmc.fabric.api.event.Event;
import java.util.*;
import net.minecraft.world.entity.*;

public class EntityLightSourceManager {
    private final Event<OnRegister> onRegister = new Event<>(listeners -> context -> listeners.forEach(l -> l.onRegister(context)));
    private final Map<EntityType<?>, EntityLuminance[]> luminances = new HashMap<>();
    public Event<OnRegister> onRegisterEvent() { return onRegister; }
    public void load() { onRegister.invoker().onRegister(luminances::put); }
    public int getLuminance(Entity entity) {
        return Arrays.stream(luminances.getOrDefault(entity.getType(), new EntityLuminance[0])).mapToInt(l -> l.getLuminance(null, entity)).max().orElse(0);
    }
    public interface OnRegister { void onRegister(RegisterContext context); }
    public interface RegisterContext { void register(EntityType<?> type, EntityLuminance... luminance); }
}
