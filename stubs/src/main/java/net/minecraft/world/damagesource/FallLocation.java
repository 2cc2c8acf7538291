// Stand-in for Minecraft's FallLocation: where a fall started (the climbable block the entity was on).
package net.minecraft.world.damagesource;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;

public record FallLocation(String id) {
    public static final FallLocation LADDER = new FallLocation("ladder");
    public static final FallLocation VINES = new FallLocation("vines");
    public static final FallLocation WEEPING_VINES = new FallLocation("weeping_vines");
    public static final FallLocation TWISTING_VINES = new FallLocation("twisting_vines");
    public static final FallLocation SCAFFOLDING = new FallLocation("scaffolding");
    public static final List<FallLocation> ALL = List.of(LADDER, VINES, WEEPING_VINES, TWISTING_VINES, SCAFFOLDING);

    public static FallLocation getCurrentFallLocation(LivingEntity entity) {
        // Minecraft works this out from the entity's block, but this stub reads a field.
        return entity.lastClimbable;
    }
}
