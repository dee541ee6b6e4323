// Stand-in for Minecraft's EnderDragon: a mob with a head part that follows it and a phase manager.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EnderDragon extends Mob {
	public final EnderDragonPart head;
	private final EnderDragonPart[] subEntities;
	private final EnderDragonPhaseManager phaseManager = new EnderDragonPhaseManager();

	public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
		super(type, level);
		this.head = new EnderDragonPart(this, "head", 1.0F, 1.0F);
		this.subEntities = new EnderDragonPart[] {head};
		setNoGravity(true);
		updateParts();
	}

	public EnderDragonPart[] getSubEntities() {
		return subEntities;
	}

	public EnderDragonPhaseManager getPhaseManager() {
		return phaseManager;
	}

	@Override
	public void setPos(double x, double y, double z) {
		super.setPos(x, y, z);
		if (head != null) updateParts();
	}

	@Override
	public void tick() {
		super.tick();
		updateParts();
	}

	/** The head sits 6.5 blocks ahead of the body along its yaw, 3 blocks up. */
	private void updateParts() {
		double yaw = Math.toRadians(-getYRot());
		head.setPos(getX() + Math.sin(yaw) * 6.5D, getY() + 3.0D, getZ() + Math.cos(yaw) * 6.5D);
	}

	@Override
	public void remove(RemovalReason reason) {
		super.remove(reason);
		head.remove(reason);
	}
}
