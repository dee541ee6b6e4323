// Stand-in for Minecraft's GameType: only what the mod calls, to run it on this machine.
package net.minecraft.world.level;

public enum GameType {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

	public boolean isCreative() {
		return this == CREATIVE;
	}
}
