/*
 * Records, just before a lockout player dies, the first inventory slot that holds a compass, keyed
 * by the player's UUID, so respawn code can put a new compass from newCompass back in that slot.
 */
package com.zenralia.lockout.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The players' compasses: where each lockout player's compass was when they died, so that the respawn can put
 * a new one back in that slot.
 */
public class CompassHandler implements ServerLivingEntityEvents.AllowDeath {
    /**
     * Maps a player's UUID to the first compass slot found at their last death; the player has no
     * entry if no compass was found then.
     */
    public final Map<UUID, Integer> compassSlots = new HashMap<>();

    public ItemStack newCompass() {
        return new ItemStack(Items.COMPASS);
    }

    @Override
    public boolean allowDeath(LivingEntity entity, DamageSource damageSource, float damageAmount) {
        if (entity instanceof ServerPlayer player && LockoutServer.lockout != null && LockoutServer.lockout.isLockoutPlayer(player)) {
            Inventory inventory = player.getInventory();
            // The old entry is removed first, so a death without a compass clears a slot saved
            // from an earlier death instead of leaving it in place.
            compassSlots.remove(player.getUUID());
            // Scans from slot 0 upward and stops at the first compass, so with two compasses only
            // the lower slot index is kept.
            for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                if (inventory.getItem(slot).is(Items.COMPASS)) {
                    compassSlots.put(player.getUUID(), slot);
                    break;
                }
            }
        }
        // Always returns true: the handler only records the slot and never cancels a death.
        return true;
    }
}
