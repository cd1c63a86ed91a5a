// Stand-in (stubs/) for Minecraft's Packet: a message the server sends over a connection.
package net.minecraft.network.protocol;

public interface Packet {
}
