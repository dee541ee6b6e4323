// Stand-in for Minecraft's EnderDragonPhase: only what the mod calls, to run it on this machine.
package net.minecraft.world.entity.boss.enderdragon.phases;

public record EnderDragonPhase(String name) {
	public static final EnderDragonPhase HOLDING_PATTERN = new EnderDragonPhase("holding_pattern");
	public static final EnderDragonPhase HOVERING = new EnderDragonPhase("hovering");
	public static final EnderDragonPhase DYING = new EnderDragonPhase("dying");
}
