// Stand-in for Minecraft's Player: a named living entity with an inventory.
package net.minecraft.world.entity.player;

import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final NameAndId profile;
    private final Inventory inventory = new Inventory();

    public Player(Level level, NameAndId profile) {
        super(EntityType.PLAYER, level, profile.id());
        this.profile = profile;
    }

    public NameAndId nameAndId() {
        return profile;
    }

    public String getPlainTextName() {
        return profile.name();
    }

    public Inventory getInventory() {
        return inventory;
    }
}
