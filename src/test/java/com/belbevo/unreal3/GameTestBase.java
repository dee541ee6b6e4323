package com.belbevo.unreal3;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.StandinLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the mod as the game does (the loader calls both entrypoints once per JVM), then a server
 * on a fresh world with one joined player whose client is connected.
 */
abstract class GameTestBase {
	@TempDir
	Path world;
	MinecraftServer server;
	ServerLevel level;
	ServerPlayer player;

	@BeforeAll
	static void loadMod() {
		StandinLoader.load(true);
	}

	@BeforeEach
	void startServer() {
		this.server = new MinecraftServer(this.world);
		this.server.start();
		this.level = this.server.overworld();
		this.player = this.server.getPlayerList().join("Player");
		Minecraft.getInstance().connect(this.player);
	}

	@AfterEach
	void stopServer() {
		Minecraft.getInstance().disconnect();
		this.server.stop();
	}

	void command(String line) {
		this.server.getCommands().performPrefixedCommand(this.player.createCommandSourceStack(), line);
	}

	/** Server and client tick together, as the console runs them. */
	void ticks(int count) {
		for (int i = 0; i < count; i++) {
			this.server.tickServer();
			Minecraft.getInstance().tick();
		}
	}

	/** The client tick sends; the server's next tick runs the receiver, which queues the action for the tick after. */
	void press(int key) {
		KeyMapping.click(key);
		ticks(3);
	}

	ItemStack hold(Item item, int count) {
		ItemStack stack = new ItemStack(item, count);
		this.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		return stack;
	}

	static List<String> tooltip(Item item) {
		List<String> lines = new ArrayList<>();
		item.appendHoverText(new ItemStack(item), Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, c -> lines.add(c.getString()), TooltipFlag.NORMAL);
		return lines;
	}

	List<String> messages() {
		return this.player.getReceivedMessages().stream().map(Component::getString).toList();
	}

	String lastMessage() {
		List<String> all = messages();
		return all.isEmpty() ? "" : all.get(all.size() - 1);
	}
}
