// Stand-in for Minecraft's LootTable: only what the mod calls, to run it on this machine.
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
