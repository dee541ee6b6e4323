// Stand-in for Minecraft's CommandSourceStack: who runs a command, a player or the console.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
	private final MinecraftServer server;
	private final ServerLevel level;
	private final ServerPlayer player;

	/** Host: player is null for the console. */
	public CommandSourceStack(MinecraftServer server, ServerLevel level, ServerPlayer player) {
		this.server = server;
		this.level = level;
		this.player = player;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public ServerPlayer getPlayer() {
		return player;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
		return player;
	}

	/**
	 * broadcastToAdmins is ignored in this stub, whereas Minecraft can also relay the message to
	 * operators when it is true.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
		send(message.get());
	}

	public void sendFailure(Component message) {
		send(message instanceof MutableComponent m ? m.copy().withStyle(ChatFormatting.RED) : Component.empty().append(message).withStyle(ChatFormatting.RED));
	}

	private void send(Component message) {
		if (player != null) player.sendSystemMessage(message);
		else System.out.println(message.getString());
	}
}
