// Stand-in for Minecraft's ServerPlayerGameMode: the player's game mode and block breaking.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
	private final ServerPlayer player;
	private GameType gameType = GameType.SURVIVAL;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
	}

	public GameType getGameModeForPlayer() {
		return gameType;
	}

	public void changeGameModeForPlayer(GameType gameType) {
		this.gameType = gameType;
		// Sets only instabuild, mayfly and invulnerable; Minecraft's game type also switches
		// flying on for spectator and off for survival and adventure, and updates mayBuild.
		player.getAbilities().instabuild = gameType == GameType.CREATIVE;
		player.getAbilities().mayfly = gameType == GameType.CREATIVE || gameType == GameType.SPECTATOR;
		player.getAbilities().invulnerable = player.getAbilities().mayfly;
	}

	public boolean isCreative() {
		return gameType == GameType.CREATIVE;
	}

	/** Breaks the block (drops it in survival with the right tool) and fires PlayerBlockBreakEvents.AFTER. */
	public boolean destroyBlock(BlockPos pos) {
		ServerLevel level = player.level();
		BlockState state = level.getBlockState(pos);
		if (state.isAir() || player.blockActionRestricted(level, pos, gameType)) return false;
		if (!isCreative() && state.getDestroySpeed(level, pos) < 0.0F) return false;
		if (!level.destroyBlock(pos, !isCreative() && player.hasCorrectToolForDrops(state), player, 512)) return false;
		PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, state, null);
		return true;
	}
}
