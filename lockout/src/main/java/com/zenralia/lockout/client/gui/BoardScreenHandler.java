/*
 * Defines a container menu with no slots, tied to the client's board menu type; the player
 * inventory passed in is not used, so the menu only carries a sync id.
 */
package com.zenralia.lockout.client.gui;

import com.zenralia.lockout.client.LockoutClient;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class BoardScreenHandler extends AbstractContainerMenu {
	public BoardScreenHandler(int syncId, Inventory playerInventory) {
		super(LockoutClient.BOARD_SCREEN_HANDLER, syncId);
	}

	@Override
	public boolean stillValid(Player player) {
		// Returning true keeps the menu open regardless of where the player is.
		return true;
	}

	@Override
	public ItemStack quickMoveStack(Player player, int slot) {
		return null;
	}
}
