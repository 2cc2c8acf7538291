package com.zenralia.lockout.tweaks;

import com.zenralia.lockout.LockoutTeam;
import com.zenralia.lockout.server.LockoutServer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.level.ServerPlayer;

/** Where each player's chat goes: to everyone (LOCAL, the default) or to their lockout team only (TEAM). */
public class ChatManager {
    public enum Type { TEAM, LOCAL }

    private static final Map<UUID, Type> chatTypes = new ConcurrentHashMap<>();

    public static void setChat(ServerPlayer player, Type type) {
        chatTypes.put(player.getUUID(), type);
    }

    /** An ALLOW_CHAT_MESSAGE listener: team chat is sent to the team here and kept from everyone else. */
    public static boolean allowChatMessage(PlayerChatMessage message, ServerPlayer sender, ChatType.Bound params) {
        if (chatTypes.get(sender.getUUID()) != Type.TEAM || LockoutServer.lockout == null) return true;
        LockoutTeam team = LockoutServer.lockout.getPlayerTeam(sender.getUUID());
        if (team == null) return true;
        Component text = Component.literal("[" + team.getName() + "] <" + sender.getPlainTextName() + "> " + message.signedContent());
        for (UUID uuid : team.getPlayerUUIDMap().keySet()) {
            ServerPlayer player = LockoutServer.server.getPlayerList().getPlayer(uuid);
            if (player != null) player.sendSystemMessage(text);
        }
        return false;
    }
}
