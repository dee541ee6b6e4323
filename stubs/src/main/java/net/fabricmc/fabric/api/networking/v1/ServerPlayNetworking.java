// Stand-in for Fabric API's ServerPlayNetworking: server receivers and sending to the connected client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.NetworkingHost;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		return NetworkingHost.serverReceivers.putIfAbsent(type, handler) == null;
	}

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		// Fabric rejects a null player; here a null or unconnected player, or a type with no
		// client receiver, silently drops the payload.
		NetworkingHost.sendToClient(player, payload);
	}

	public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
		return player != null && player == NetworkingHost.connectedPlayer() && NetworkingHost.clientReceivers.containsKey(type);
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(ServerPlayer player, MinecraftServer server) {
	}
}
