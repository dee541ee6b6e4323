// Stand-in for Minecraft's MinecraftServer: three flat levels, a player list, commands and a tick loop.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer implements Executor {
	private final Path worldDir;
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList(this);
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private Commands commands;
	private int tickCount;

	public MinecraftServer(Path worldDir) {
		this.worldDir = worldDir;
	}

	/** Host: creates the levels, builds the commands, fires SERVER_STARTED. Saved data loads on first use. */
	public void start() {
		levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldDir.resolve("data")));
		for (ResourceKey<Level> key : List.of(Level.NETHER, Level.END)) levels.put(key, new ServerLevel(this, key, worldDir.resolve(key.location().getPath()).resolve("data")));
		commands = new Commands();
		CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), new CommandBuildContext(), Commands.CommandSelection.DEDICATED);
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	/** Host: one tick: queued tasks, every level's entities, END_SERVER_TICK, then the tick count goes up. */
	public void tickServer() {
		for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
		for (ServerLevel level : levels.values()) level.tick();
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
		tickCount++;
	}

	/** Host: fires SERVER_STOPPING and writes every level's saved data into the world dir. */
	public void stop() {
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
		for (ServerLevel level : levels.values()) level.getDataStorage().saveAndJoin();
	}

	@Override
	public void execute(Runnable task) {
		tasks.add(task);
	}

	public int getTickCount() {
		return tickCount;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public ServerLevel overworld() {
		return levels.get(Level.OVERWORLD);
	}

	public ServerLevel getLevel(ResourceKey<Level> key) {
		return levels.get(key);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return levels.values();
	}

	public Commands getCommands() {
		return commands;
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this, overworld(), null);
	}
}
