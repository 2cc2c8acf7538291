// Stand-in for Minecraft's BrewedPotionTrigger: the advancement trigger run when a player takes a brewed potion.
package net.minecraft.advancements.triggers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.alchemy.PotionContents;

public class BrewedPotionTrigger {
    public void trigger(ServerPlayer player, PotionContents potion) {
    }
}
