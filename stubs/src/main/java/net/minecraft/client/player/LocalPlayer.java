// Stand-in for Minecraft's LocalPlayer: the client side of a player who joined with the mod; what it is shown
// is printed as "[Name's client] text".
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Inventory;

public class LocalPlayer {
    private final String name;
    private final Inventory inventory = new Inventory();
    public final ServerGamePacketListenerImpl connection;

    public LocalPlayer(String name, ServerGamePacketListenerImpl connection) {
        this.name = name;
        this.connection = connection;
    }

    public String getName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void displayClientMessage(Component message, boolean overlay) {
        System.out.println("[" + name + "'s client] " + message.getString());
    }
}
