// Stand-in for Minecraft's MinecartTNT: a minecart carrying TNT (the direct entity of its explosion).
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class MinecartTNT extends Entity {
    public MinecartTNT(EntityType<?> type, Level level) {
        super(type, level);
    }
}
