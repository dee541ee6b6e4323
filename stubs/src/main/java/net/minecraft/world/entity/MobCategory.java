// Stand-in for Minecraft's MobCategory: only what the mod calls, to run it on this machine.
package net.minecraft.world.entity;

public enum MobCategory {
	MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC
}
