// Stand-in for Fabric's networking internals: a loopback between the server and its one connected client.
package net.fabricmc.fabric.impl.networking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class NetworkingHost {
	public static final Map<CustomPacketPayload.Type<?>, ServerPlayNetworking.PlayPayloadHandler<?>> serverReceivers = new HashMap<>();
	public static final Map<CustomPacketPayload.Type<?>, Consumer<CustomPacketPayload>> clientReceivers = new HashMap<>();
	public static final List<CustomPacketPayload> receivedByClient = new ArrayList<>();
	private static ServerPlayer player;

	public static void connect(ServerPlayer connected) {
		player = connected;
	}

	public static void disconnect() {
		player = null;
	}

	public static ServerPlayer connectedPlayer() {
		return player;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void sendToServer(CustomPacketPayload payload) {
		ServerPlayer sender = player;
		ServerPlayNetworking.PlayPayloadHandler handler = serverReceivers.get(payload.type());
		if (sender == null || handler == null) return;
		CustomPacketPayload decoded = transmit(PayloadTypeRegistry.serverboundPlay(), payload);
		MinecraftServer server = sender.level().getServer();
		server.execute(() -> handler.receive(decoded, new ServerPlayNetworking.Context(sender, server)));
	}

	public static void sendToClient(ServerPlayer target, CustomPacketPayload payload) {
		Consumer<CustomPacketPayload> receiver = clientReceivers.get(payload.type());
		if (target == null || target != player || receiver == null) return;
		CustomPacketPayload decoded = transmit(PayloadTypeRegistry.clientboundPlay(), payload);
		receivedByClient.add(decoded);
		// The client receiver runs at once on the sending thread; Fabric queues play receivers
		// onto the client thread, as sendToServer does here for the server.
		receiver.accept(decoded);
	}

	// Encodes the payload with its registered codec and decodes it again, as the wire would.
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static CustomPacketPayload transmit(PayloadTypeRegistry<RegistryFriendlyByteBuf> registry, CustomPacketPayload payload) {
		StreamCodec codec = registry.codecs.get(payload.type());
		if (codec == null) throw new IllegalStateException("Unregistered payload type " + payload.type());
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		codec.encode(buf, payload);
		return (CustomPacketPayload) codec.decode(buf);
	}
}
