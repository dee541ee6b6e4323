// Stand-in for Minecraft's SoundEvents: the sounds the mod names, as plain constants.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/**
 * Sounds here are bare names without an identifier, and the four holders below are direct, unlike
 * Minecraft's registered sound events held by registry references.
 */
public final class SoundEvents {
	public static final SoundEvent AMETHYST_BLOCK_CHIME = new SoundEvent("amethyst_block_chime");
	public static final SoundEvent ARROW_SHOOT = new SoundEvent("arrow_shoot");
	public static final SoundEvent BEACON_POWER_SELECT = new SoundEvent("beacon_power_select");
	public static final SoundEvent BLAZE_BURN = new SoundEvent("blaze_burn");
	public static final SoundEvent ENCHANTMENT_TABLE_USE = new SoundEvent("enchantment_table_use");
	public static final SoundEvent ENDERMAN_TELEPORT = new SoundEvent("enderman_teleport");
	public static final SoundEvent ENDER_DRAGON_GROWL = new SoundEvent("ender_dragon_growl");
	public static final SoundEvent END_PORTAL_SPAWN = new SoundEvent("end_portal_spawn");
	public static final SoundEvent EVOKER_CAST_SPELL = new SoundEvent("evoker_cast_spell");
	public static final SoundEvent FIRECHARGE_USE = new SoundEvent("firecharge_use");
	public static final SoundEvent FIREWORK_ROCKET_LAUNCH = new SoundEvent("firework_rocket_launch");
	public static final SoundEvent GENERIC_BURN = new SoundEvent("generic_burn");
	public static final SoundEvent ILLUSIONER_AMBIENT = new SoundEvent("illusioner_ambient");
	public static final SoundEvent ILLUSIONER_DEATH = new SoundEvent("illusioner_death");
	public static final SoundEvent ILLUSIONER_HURT = new SoundEvent("illusioner_hurt");
	public static final SoundEvent LIGHTNING_BOLT_IMPACT = new SoundEvent("lightning_bolt_impact");
	public static final SoundEvent LIGHTNING_BOLT_THUNDER = new SoundEvent("lightning_bolt_thunder");
	public static final SoundEvent PLAYER_ATTACK_STRONG = new SoundEvent("player_attack_strong");
	public static final SoundEvent PLAYER_DEATH = new SoundEvent("player_death");
	public static final SoundEvent PLAYER_HURT = new SoundEvent("player_hurt");
	public static final SoundEvent WOOL_FALL = new SoundEvent("wool_fall");
	public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = Holder.direct(new SoundEvent("armor_equip_leather"));
	public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE = Holder.direct(new SoundEvent("armor_equip_netherite"));
	public static final Holder<SoundEvent> TRIDENT_THUNDER = Holder.direct(new SoundEvent("trident_thunder"));
	public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(new SoundEvent("ui_button_click"));

	private SoundEvents() {
	}
}
