// Stand-in for Minecraft's SoundType: only what the mod calls, to run it on this machine.
package net.minecraft.world.level.block;

public record SoundType(String name) {
	public static final SoundType STONE = new SoundType("stone");
	public static final SoundType WOOL = new SoundType("wool");
}
