// Stand-in for Minecraft's PlayerList: the joined players, lookup by UUID and broadcasts.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	/** Host: a survival player in the overworld at (0.5, 64, 0.5); fires ServerPlayConnectionEvents.JOIN. */
	public ServerPlayer join(String name) {
		ServerLevel level = server.overworld();
		ServerPlayer player = new ServerPlayer(server, level, name);
		player.snapTo(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
		level.addFreshEntity(player);
		players.add(player);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(player), payload -> ServerPlayNetworking.send(player, payload), server);
		return player;
	}

	/** Host: the player leaves the server. */
	public void remove(ServerPlayer player) {
		players.remove(player);
		player.discard();
	}

	public ServerPlayer getPlayer(UUID uuid) {
		for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
		return null;
	}

	public List<ServerPlayer> getPlayers() {
		// Returns a snapshot, unlike Minecraft, which returns its live player list.
		return List.copyOf(players);
	}

	public void broadcastSystemMessage(Component message, boolean overlay) {
		for (ServerPlayer p : getPlayers()) p.sendSystemMessage(message, overlay);
	}
}
