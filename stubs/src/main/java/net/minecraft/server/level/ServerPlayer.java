// Stand-in for Minecraft's ServerPlayer: a joined player with a game mode, received messages and client input.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
	public final MinecraftServer server;
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
	private final List<Component> receivedMessages = new ArrayList<>();
	/** Host: called with every message the player receives (the console prints them); may be null. */
	public Consumer<Component> messageListener;
	private Input lastClientInput = Input.EMPTY;
	/** Host: the boss bars this player's client is shown. */
	public final Set<BossEvent> bossBars = new LinkedHashSet<>();

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
		super(level, name);
		this.server = server;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(server, level(), this);
	}

	// ---- game mode ----

	/** Host: sets the game mode (creative gets instabuild). */
	public boolean setGameMode(GameType gameType) {
		if (gameMode.getGameModeForPlayer() == gameType) return false;
		gameMode.changeGameModeForPlayer(gameType);
		return true;
	}

	@Override
	public boolean isCreative() {
		return gameMode.isCreative();
	}

	@Override
	public boolean isSpectator() {
		return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
	}

	// ---- messages ----

	@Override
	public void sendSystemMessage(Component message) {
		sendSystemMessage(message, false);
	}

	public void sendSystemMessage(Component message, boolean overlay) {
		receivedMessages.add(message);
		if (messageListener != null) messageListener.accept(message);
	}

	/** Host: every system, chat and action-bar message received. */
	public List<Component> getReceivedMessages() {
		return receivedMessages;
	}

	// ---- client input ----

	public Input getLastClientInput() {
		return lastClientInput;
	}

	/** Host: the movement keys the client sends. */
	public void setLastClientInput(Input input) {
		this.lastClientInput = input;
		setShiftKeyDown(input.shift());
		setJumping(input.jump());
	}
}
