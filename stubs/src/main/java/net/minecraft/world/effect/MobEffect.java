// Stand-in for Minecraft's MobEffect: only what the mod calls, to run it on this machine.
package net.minecraft.world.effect;

public class MobEffect {
	private final String name;

	public MobEffect(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
