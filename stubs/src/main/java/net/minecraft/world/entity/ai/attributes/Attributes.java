// Stand-in for Minecraft's Attributes: only what the mod calls, to run it on this machine.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
	public static final Holder<Attribute> MAX_HEALTH = make("max_health", 20.0D, 1.0D, 1024.0D);
	public static final Holder<Attribute> MOVEMENT_SPEED = make("movement_speed", 0.7D, 0.0D, 1024.0D);
	public static final Holder<Attribute> ATTACK_DAMAGE = make("attack_damage", 2.0D, 0.0D, 2048.0D);
	public static final Holder<Attribute> ATTACK_SPEED = make("attack_speed", 4.0D, 0.0D, 1024.0D);
	public static final Holder<Attribute> ATTACK_KNOCKBACK = make("attack_knockback", 0.0D, 0.0D, 5.0D);
	public static final Holder<Attribute> ARMOR = make("armor", 0.0D, 0.0D, 30.0D);
	public static final Holder<Attribute> ARMOR_TOUGHNESS = make("armor_toughness", 0.0D, 0.0D, 20.0D);
	public static final Holder<Attribute> KNOCKBACK_RESISTANCE = make("knockback_resistance", 0.0D, 0.0D, 1.0D);
	public static final Holder<Attribute> FOLLOW_RANGE = make("follow_range", 32.0D, 0.0D, 2048.0D);
	public static final Holder<Attribute> STEP_HEIGHT = make("step_height", 0.6D, 0.0D, 10.0D);

	private Attributes() {
	}

	private static Holder<Attribute> make(String name, double value, double min, double max) {
		// Holders are direct and unregistered here, unlike Minecraft, which registers each
		// attribute.
		return Holder.direct(new Attribute(name, value, min, max));
	}
}
