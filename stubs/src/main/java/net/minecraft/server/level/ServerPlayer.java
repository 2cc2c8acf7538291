// Stand-in for Minecraft's ServerPlayer: a connected player with a game mode, stats and a waypoint icon. Its
// messages are printed as "[Name] text"; its deaths count in its stats and drop its inventory.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.NameAndId;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.waypoints.Waypoint;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public AbstractContainerMenu containerMenu;
    private GameType gameMode = GameType.SURVIVAL;
    private ServerStatsCounter stats = new ServerStatsCounter();
    private Waypoint.Icon waypointIcon = new Waypoint.Icon();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, NameAndId profile) {
        super(level, profile);
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        if (connection.isConnected()) System.out.println("[" + getPlainTextName() + (overlay ? ", action bar" : "") + "] " + message.getString());
    }

    public GameType gameMode() {
        return gameMode;
    }

    public boolean setGameMode(GameType gameMode) {
        if (this.gameMode == gameMode) return false;
        this.gameMode = gameMode;
        return true;
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    public Waypoint.Icon waypointIcon() {
        return waypointIcon;
    }

    /** Opens a menu; a client with the mod shows the screen registered for its type. */
    public OptionalInt openMenu(MenuProvider provider) {
        // Ids count up without end here; Minecraft wraps its counter to stay within 1 to 100.
        int id = ++containerCounter;
        containerMenu = provider.createMenu(id, getInventory(), this);
        if (connection.client() != null) {
            server.execute(() -> MenuScreens.open(containerMenu.getType(), id, connection.client(), provider.getDisplayName()));
        }
        return OptionalInt.of(id);
    }

    @Override
    public void die(DamageSource source) {
        stats.increment(Stats.CUSTOM.get(Stats.DEATHS));
        if (getKillCredit() instanceof ServerPlayer killer && killer != this) killer.stats.increment(Stats.CUSTOM.get(Stats.PLAYER_KILLS));
        // Items vanish whatever keepInventory says; Minecraft drops them unless that game rule is
        // on.
        getInventory().clearContent();
        String by = source.getEntity() instanceof Player killer ? " by " + killer.getPlainTextName()
                : source.getEntity() != null ? " by " + source.getEntity().getType() : "";
        server.getPlayerList().broadcastSystemMessage(Component.literal(getPlainTextName() + " died (" + source.typeHolder().value().msgId() + by + ")"), false);
        super.die(source);
    }

    /** Copies what survives a respawn: stats, game mode, waypoint; the inventory only when alive. */
    public void restoreFrom(ServerPlayer old, boolean alive) {
        connection = old.connection;
        connection.player = this;
        stats = old.stats;
        gameMode = old.gameMode;
        waypointIcon = old.waypointIcon;
        // Minecraft also copies the inventory after a death when keepInventory is on.
        if (alive) for (int i = 0; i < getInventory().getContainerSize(); i++) getInventory().setItem(i, old.getInventory().getItem(i));
    }

    public void teleportTo(ServerLevel destination) {
        ServerLevel origin = level();
        // Fires even for the current level here; Fabric fires it only on a change of level.
        setLevel(destination);
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.listeners().forEach(l -> l.afterChangeLevel(this, origin, destination));
    }

    /** A chat message: broadcast unless an ALLOW_CHAT_MESSAGE listener takes it. */
    public void chat(String text) {
        PlayerChatMessage message = new PlayerChatMessage(text);
        ChatType.Bound params = new ChatType.Bound(Component.literal(getPlainTextName()));
        if (ServerMessageEvents.ALLOW_CHAT_MESSAGE.listeners().stream().allMatch(l -> l.allowChatMessage(message, this, params))) {
            // Fabric's CHAT_MESSAGE event is not fired here after the broadcast.
            server.getPlayerList().broadcastSystemMessage(Component.literal("<" + getPlainTextName() + "> " + text), false);
        }
    }
}
