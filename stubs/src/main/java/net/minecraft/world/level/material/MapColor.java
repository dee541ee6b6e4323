// Stand-in for Minecraft's MapColor: only what the mod calls, to run it on this machine.
package net.minecraft.world.level.material;

public record MapColor(int col) {
	public static final MapColor NONE = new MapColor(0);
	public static final MapColor SNOW = new MapColor(0xFFFFFF);
}
