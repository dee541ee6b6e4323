// Stand-in for Minecraft's ParticleTypes: the particles the mod names, as plain constants.
package net.minecraft.core.particles;

/**
 * Each constant here is a plain named record that no registry holds, unlike Minecraft, where
 * particle types are registered.
 */
public final class ParticleTypes {
	public static final SimpleParticleType ANGRY_VILLAGER = new SimpleParticleType("angry_villager");
	public static final SimpleParticleType CLOUD = new SimpleParticleType("cloud");
	public static final SimpleParticleType CRIT = new SimpleParticleType("crit");
	public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType("electric_spark");
	public static final SimpleParticleType ENCHANT = new SimpleParticleType("enchant");
	public static final SimpleParticleType FLAME = new SimpleParticleType("flame");
	public static final SimpleParticleType PORTAL = new SimpleParticleType("portal");
	public static final SimpleParticleType REVERSE_PORTAL = new SimpleParticleType("reverse_portal");
	public static final SimpleParticleType SMOKE = new SimpleParticleType("smoke");
	public static final SimpleParticleType SULFUR_BUBBLES = new SimpleParticleType("sulfur_bubbles");

	private ParticleTypes() {
	}
}
