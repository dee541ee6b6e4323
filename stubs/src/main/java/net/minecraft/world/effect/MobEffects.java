// Stand-in for Minecraft's MobEffects: only what the mod calls, to run it on this machine.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
	public static final Holder<MobEffect> SPEED = make("speed");
	public static final Holder<MobEffect> SLOWNESS = make("slowness");
	public static final Holder<MobEffect> HASTE = make("haste");
	public static final Holder<MobEffect> STRENGTH = make("strength");
	public static final Holder<MobEffect> JUMP_BOOST = make("jump_boost");
	public static final Holder<MobEffect> REGENERATION = make("regeneration");
	public static final Holder<MobEffect> RESISTANCE = make("resistance");
	public static final Holder<MobEffect> FIRE_RESISTANCE = make("fire_resistance");
	public static final Holder<MobEffect> WATER_BREATHING = make("water_breathing");
	public static final Holder<MobEffect> NIGHT_VISION = make("night_vision");
	public static final Holder<MobEffect> WEAKNESS = make("weakness");
	public static final Holder<MobEffect> ABSORPTION = make("absorption");
	public static final Holder<MobEffect> GLOWING = make("glowing");
	public static final Holder<MobEffect> LEVITATION = make("levitation");
	public static final Holder<MobEffect> LUCK = make("luck");
	public static final Holder<MobEffect> SLOW_FALLING = make("slow_falling");
	public static final Holder<MobEffect> DOLPHINS_GRACE = make("dolphins_grace");
	public static final Holder<MobEffect> HERO_OF_THE_VILLAGE = make("hero_of_the_village");

	private MobEffects() {
	}

	/**
	 * This stub makes direct holders outside any registry; Minecraft's MobEffects registers each
	 * effect and holds registry references.
	 */
	private static Holder<MobEffect> make(String name) {
		return Holder.direct(new MobEffect(name));
	}
}
