// Stand-in for Minecraft's Rarity: only what the mod calls, to run it on this machine.
package net.minecraft.world.item;

public enum Rarity {
	COMMON, UNCOMMON, RARE, EPIC
}
