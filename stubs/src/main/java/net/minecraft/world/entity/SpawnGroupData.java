// Stand-in for Minecraft's SpawnGroupData: only what the mod calls, to run it on this machine.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
