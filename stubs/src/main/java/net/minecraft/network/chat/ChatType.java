// Stand-in for Minecraft's ChatType: how a chat message is decorated (the sender's name here).
package net.minecraft.network.chat;

public final class ChatType {
    public record Bound(Component name) {}

    private ChatType() {}
}
