// Stand-in for Fabric's ClientPlayNetworking: client receivers and sending through NetworkingHost.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.impl.networking.NetworkingHost;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
		Context context = Minecraft::getInstance;
		// Fabric keeps an existing receiver and returns false; put here replaces it, still
		// returning false.
		return NetworkingHost.clientReceivers.put(type, payload -> handler.receive((T) payload, context)) == null;
	}

	public static boolean canSend(CustomPacketPayload.Type<?> type) {
		return NetworkingHost.connectedPlayer() != null && NetworkingHost.serverReceivers.containsKey(type);
	}

	public static void send(CustomPacketPayload payload) {
		NetworkingHost.sendToServer(payload);
	}

	@FunctionalInterface
	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	@FunctionalInterface
	public interface Context {
		Minecraft client();
	}
}
