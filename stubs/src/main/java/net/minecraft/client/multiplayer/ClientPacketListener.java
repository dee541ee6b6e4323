// Stand-in for Minecraft's ClientPacketListener: the client's connection, present while connected.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
