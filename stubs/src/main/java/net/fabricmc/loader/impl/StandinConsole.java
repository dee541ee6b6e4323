// Stand-in for the game's launcher: a console that runs the mod's server with one connected player.
package net.fabricmc.loader.impl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class StandinConsole {
	public static void main(String[] args) throws Exception {
		StandinLoader.load(true);
		MinecraftServer server = new MinecraftServer(args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("unreal3-world"));
		server.start();
		ServerPlayer player = server.getPlayerList().join("Player");
		for (Component c : player.getReceivedMessages()) System.out.println(c.getString());
		player.messageListener = c -> System.out.println(c.getString());
		Minecraft.getInstance().connect(player);
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null; ) lines.add(line.trim());
			} catch (Exception ignored) {
			}
			lines.add("quit");
		});
		reader.setDaemon(true);
		reader.start();
		System.out.println("Type /commands, press <key> or quit.");
		// One input line a tick; after quit a few more ticks let sent payloads and queued tasks land.
		for (int stopIn = -1; stopIn != 0; ) {
			long next = System.nanoTime() + 50_000_000L;
			String line = stopIn < 0 ? lines.poll() : null;
			if (line == null || line.isEmpty()) {
			} else if (line.equals("quit")) stopIn = 10;
			else if (line.startsWith("/")) server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
			else if (line.startsWith("press ") && line.length() > 6) KeyMapping.click(Character.toUpperCase(line.charAt(6)));
			else System.out.println("Unknown input: " + line);
			server.tickServer();
			// Server and client tick one after the other on this one thread; in the game the
			// integrated server ticks on a thread of its own.
			Minecraft.getInstance().tick();
			if (stopIn > 0) stopIn--;
			Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
		}
		Minecraft.getInstance().disconnect();
		server.stop();
	}
}
