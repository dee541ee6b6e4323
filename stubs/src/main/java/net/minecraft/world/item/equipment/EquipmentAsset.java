// Stand-in for Minecraft's EquipmentAsset: only what the mod calls, to run it on this machine.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
