// Stand-in for Minecraft's GameEvent: only what the mod calls, to run it on this machine.
package net.minecraft.world.level.gameevent;

public record GameEvent(String name) {
	public static final GameEvent ELYTRA_GLIDE = new GameEvent("elytra_glide");
}
