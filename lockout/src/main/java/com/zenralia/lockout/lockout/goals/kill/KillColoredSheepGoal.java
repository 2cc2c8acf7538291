/*
 * A sheep kill goal whose colour comes from the goal's data string. The colour is parsed once in
 * the constructor and then drives the display name.
 */
package com.zenralia.lockout.lockout.goals.kill;

import com.zenralia.lockout.lockout.interfaces.KillMobGoal;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.DyeColor;

/** The data is the sheep's colour, e.g. "red". */
public class KillColoredSheepGoal extends KillMobGoal {
    private final DyeColor dyeColor;

    public KillColoredSheepGoal(String id, String data) {
        super(id, data);
        // An unknown name, or the string "null", falls back to white, so a goal built without data
        // reads as a white sheep.
        this.dyeColor = DyeColor.byName(data, DyeColor.WHITE);
    }

    public DyeColor getDyeColor() {
        return dyeColor;
    }

    @Override
    public EntityType<?> getEntity() {
        return EntityType.SHEEP;
    }

    @Override
    public String getGoalName() {
        // Title-cases each underscore-separated word of the serialized name, so "light_blue"
        // becomes "Kill a Light Blue Sheep".
        return "Kill a " + Arrays.stream(dyeColor.getSerializedName().split("_"))
                .map(w -> w.substring(0, 1).toUpperCase(Locale.ROOT) + w.substring(1)).collect(Collectors.joining(" ")) + " Sheep";
    }
}
