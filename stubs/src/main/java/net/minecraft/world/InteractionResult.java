// Stand-in for Minecraft's InteractionResult: only what the mod calls, to run it on this machine.
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS, SUCCESS_SERVER, CONSUME, FAIL, PASS;
}
