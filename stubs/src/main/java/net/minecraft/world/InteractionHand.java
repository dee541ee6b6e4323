// Stand-in for Minecraft's InteractionHand: only what the mod calls, to run it on this machine.
package net.minecraft.world;

public enum InteractionHand {
	MAIN_HAND, OFF_HAND
}
