/*
 * Defines a goal met by obtaining one hanging sign of any listed wood type. It supplies its fixed
 * item list and an amount of 1 to the shared obtain-some-of-the-items base type.
 */
package com.zenralia.lockout.lockout.goals.obtain;

import com.zenralia.lockout.lockout.interfaces.ObtainSomeOfTheItemsGoal;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ObtainHangingSignGoal extends ObtainSomeOfTheItemsGoal {
    /**
     * The list is immutable and built once, and getItems hands back this same instance on every
     * call.
     */
    private static final List<Item> ITEMS = List.of(
            Items.ACACIA_HANGING_SIGN,
            Items.BAMBOO_HANGING_SIGN,
            Items.BIRCH_HANGING_SIGN,
            Items.CRIMSON_HANGING_SIGN,
            Items.CHERRY_HANGING_SIGN,
            Items.DARK_OAK_HANGING_SIGN,
            Items.JUNGLE_HANGING_SIGN,
            Items.MANGROVE_HANGING_SIGN,
            Items.OAK_HANGING_SIGN,
            Items.PALE_OAK_HANGING_SIGN,
            Items.SPRUCE_HANGING_SIGN,
            Items.WARPED_HANGING_SIGN,
            Items.POPLAR_HANGING_SIGN);

    public ObtainHangingSignGoal(String id, String data) {
        super(id, data);
    }

    @Override
    public List<Item> getItems() {
        return ITEMS;
    }

    @Override
    public String getGoalName() {
        return "Obtain Hanging Sign";
    }

    @Override
    public int getAmount() {
        // One sign is enough, so any single entry in ITEMS counts.
        return 1;
    }
}
