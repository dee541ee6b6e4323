// Stand-in for Minecraft's JumpControl: records jumps.
package net.minecraft.world.entity.ai.control;

public class JumpControl {
	public int jumps;

	public void jump() {
		jumps++;
	}
}
