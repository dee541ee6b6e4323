// Stand-in for Minecraft's client: only what the mod calls, plus the host's connect, tick and HUD frame.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.impl.networking.NetworkingHost;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public Player player;
	public final Font font = new Font();
	private ClientPacketListener connection;
	private final Queue<Runnable> tasks = new ArrayDeque<>();

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	// Host: the client joins as this player.
	public void connect(ServerPlayer player) {
		this.player = player;
		connection = new ClientPacketListener();
		NetworkingHost.connect(player);
	}

	// Host: fires DISCONNECT and drops the connection.
	public void disconnect() {
		if (connection != null) {
			ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
		}
		NetworkingHost.disconnect();
		connection = null;
		player = null;
	}

	// Host: one client tick, queued tasks first.
	public void tick() {
		for (Runnable task; (task = tasks.poll()) != null; ) {
			task.run();
		}
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	// Host: one frame of the HUD, recorded.
	public GuiGraphicsExtractor renderHud() {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(320);
		HudElementRegistry.renderAll(graphics, new DeltaTracker());
		return graphics;
	}
}
