// Stand-in for Minecraft's EntityDataSerializers: only what the mod calls, to run it on this machine.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
	public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {
	};

	private EntityDataSerializers() {
	}
}
