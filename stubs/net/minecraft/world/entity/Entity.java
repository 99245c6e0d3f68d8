// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

public class Entity {
    private final EntityType<?> type;
    private final double x, y, z;
    /**
     * Position here never changes after construction.
     */
    public Entity(EntityType<?> type, double x, double y, double z) { this.type = type; this.x = x; this.y = y; this.z = z; }
    public EntityType<?> getType() { return type; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
}
