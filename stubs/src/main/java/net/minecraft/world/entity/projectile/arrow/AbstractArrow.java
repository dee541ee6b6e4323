// Stand-in for Minecraft's AbstractArrow: only what the mod calls, to run it on this machine.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * shoot ignores inaccuracy, so the direction gets none of the random spread that Minecraft adds.
 */
public abstract class AbstractArrow extends Entity {
	public Pickup pickup = Pickup.DISALLOWED;
	private double baseDamage = 2.0D;
	private Entity owner;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItem, ItemStack weapon) {
		this(type, level);
		this.owner = owner;
		this.pickup = Pickup.ALLOWED;
		setPos(owner.getX(), owner.getEyeY() - 0.1D, owner.getZ());
	}

	public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
		setDeltaMovement(new Vec3(x, y, z).normalize().scale(velocity));
	}

	public void setBaseDamage(double baseDamage) {
		this.baseDamage = baseDamage;
	}

	public Entity getOwner() {
		return owner;
	}

	public enum Pickup {
		DISALLOWED, ALLOWED, CREATIVE_ONLY
	}
}
