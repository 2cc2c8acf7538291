// Stand-in for Minecraft's CriteriaTriggers: the advancement triggers the host runs.
package net.minecraft.advancements;

import net.minecraft.advancements.triggers.BrewedPotionTrigger;

public final class CriteriaTriggers {
    public static final BrewedPotionTrigger BREWED_POTION = new BrewedPotionTrigger();

    private CriteriaTriggers() {}
}
