// Stand-in for Minecraft's ItemEntity.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;

public class ItemEntity extends Entity {
    private final ItemStack stack;
    /**
     * Unlike Minecraft's, this constructor takes no Level.
     */
    public ItemEntity(double x, double y, double z, ItemStack stack) {
        super(EntityTypes.ITEM, x, y, z);
        this.stack = stack;
    }
    public ItemStack getItem() { return stack; }
}
