// Stand-in for Minecraft's EnderDragonPhaseManager: records the dragon's phase.
package net.minecraft.world.entity.boss.enderdragon.phases;

public class EnderDragonPhaseManager {
	private EnderDragonPhase phase = EnderDragonPhase.HOLDING_PATTERN;

	public void setPhase(EnderDragonPhase phase) {
		this.phase = phase;
	}
}
