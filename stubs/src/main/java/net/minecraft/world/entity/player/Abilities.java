// Stand-in for Minecraft's Abilities: only what the mod calls, to run it on this machine.
package net.minecraft.world.entity.player;

public class Abilities {
	public boolean invulnerable, flying, mayfly, instabuild, mayBuild = true;
}
