// Stand-in for Minecraft's EntityTypes.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;

public final class EntityTypes {
    public static final EntityType<ItemEntity> ITEM = new EntityType<>();
}
