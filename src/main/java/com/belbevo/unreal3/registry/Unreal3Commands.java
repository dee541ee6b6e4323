/*
 * Registers the /unreal3 command tree, whose subcommands set the caller's hunter role, start or
 * decline a hunt, spawn a hunter and report status. Each executor first resolves the source to a
 * player, so any subcommand run from a non-player source fails with a command syntax exception.
 * Role and hunt logic lives in RoleManager and HunterGameDirector; this class only turns their
 * results into feedback messages and return codes, where 1 means success and 0 failure.
 */
package com.belbevo.unreal3.registry;

import com.belbevo.unreal3.role.HunterGameDirector;
import com.belbevo.unreal3.role.HunterRole;
import com.belbevo.unreal3.role.RoleManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class Unreal3Commands {
	private Unreal3Commands() {
	}

	public static void register() {
		// The callback fires whenever a command dispatcher is built, and this lambda ignores the
		// registry access and environment it is given.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
	}

	private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// Every literal is a leaf with its own executor and takes no arguments.
		dispatcher.register(Commands.literal("unreal3")
			.then(Commands.literal("runner").executes(context -> setRole(context.getSource(), HunterRole.RUNNER)))
			.then(Commands.literal("hunter").executes(context -> setRole(context.getSource(), HunterRole.HUNTER)))
			.then(Commands.literal("clear").executes(context -> setRole(context.getSource(), HunterRole.CLEAR)))
			.then(Commands.literal("start").executes(context -> startHunt(context.getSource())))
			.then(Commands.literal("later").executes(context -> declineHunt(context.getSource())))
			.then(Commands.literal("spawn").executes(context -> spawnHunter(context.getSource())))
			.then(Commands.literal("status").executes(context -> status(context.getSource())))
		);
	}

	private static int setRole(CommandSourceStack source, HunterRole role) throws CommandSyntaxException {
		ServerPlayer player = source.getPlayerOrException();
		RoleManager.setRole(player, role);
		// Always returns 1 and sends no feedback; any message about the new role would have to
		// come from RoleManager.
		return 1;
	}

	/**
	 * spawn and start call the same HunterGameDirector.startHunt and send the same failure
	 * message; only their success message differs.
	 */
	private static int spawnHunter(CommandSourceStack source) throws CommandSyntaxException {
		ServerPlayer player = source.getPlayerOrException();
		if (!HunterGameDirector.startHunt(player)) {
			source.sendFailure(Component.translatable("message.unreal3.spawn_failed"));
			// Returning 0 reports failure to the command system once the failure message has been
			// sent.
			return 0;
		}

		source.sendSuccess(() -> Component.translatable("message.unreal3.spawned_ai_hunter"), false);
		return 1;
	}

	private static int startHunt(CommandSourceStack source) throws CommandSyntaxException {
		ServerPlayer player = source.getPlayerOrException();
		if (!HunterGameDirector.startHunt(player)) {
			source.sendFailure(Component.translatable("message.unreal3.spawn_failed"));
			return 0;
		}

		source.sendSuccess(() -> Component.translatable("message.unreal3.hunt_started"), false);
		return 1;
	}

	private static int declineHunt(CommandSourceStack source) throws CommandSyntaxException {
		// Sends no message of its own and always reports success.
		HunterGameDirector.declineHunt(source.getPlayerOrException());
		return 1;
	}

	private static int status(CommandSourceStack source) throws CommandSyntaxException {
		ServerPlayer player = source.getPlayerOrException();
		// The status text comes from RoleManager.describe, passed as the translation argument
		// inside the feedback supplier.
		source.sendSuccess(() -> Component.translatable("message.unreal3.status", RoleManager.describe(player)), false);
		return 1;
	}
}
