// Stand-in for Minecraft's EntitySpawnReason: only what the mod calls, to run it on this machine.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
	NATURAL, SPAWNER, BREEDING, MOB_SUMMONED, EVENT, CONVERSION, TRIGGERED, SPAWN_ITEM_USE, COMMAND, DISPENSER, LOAD
}
