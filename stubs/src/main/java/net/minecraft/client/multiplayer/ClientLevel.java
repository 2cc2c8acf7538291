// Stand-in for Minecraft's ClientLevel: the world the client is in (null outside a world).
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
