// Stand-in for Minecraft's Leashable: only what the mod calls, to run it on this machine.
package net.minecraft.world.entity;

public interface Leashable {
	Entity getLeashHolder();

	void setLeashedTo(Entity holder, boolean broadcast);

	default boolean canBeLeashed() {
		return true;
	}

	default double leashSnapDistance() {
		return 10.0D;
	}
}
