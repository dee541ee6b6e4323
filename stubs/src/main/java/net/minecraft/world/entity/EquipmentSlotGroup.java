// Stand-in for Minecraft's EquipmentSlotGroup: only what the mod calls, to run it on this machine.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
	ANY, MAINHAND, OFFHAND, HAND, FEET, LEGS, CHEST, HEAD, ARMOR, BODY;

	public boolean test(EquipmentSlot slot) {
		return switch (this) {
			case ANY -> true;
			case HAND -> slot.getType() == EquipmentSlot.Type.HAND;
			case ARMOR -> slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR;
			default -> name().equals(slot.name());
		};
	}

	public static EquipmentSlotGroup bySlot(EquipmentSlot slot) {
		return valueOf(slot.name());
	}
}
