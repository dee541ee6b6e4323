// Stand-in for Minecraft's LookControl: records where the mob was told to look.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class LookControl {
	public Entity lookAtEntity;
	public Vec3 lookAt;

	public void setLookAt(Entity entity, float yMax, float xMax) {
		this.lookAtEntity = entity;
		this.lookAt = entity.getEyePosition();
	}

	public void setLookAt(double x, double y, double z) {
		this.lookAtEntity = null;
		this.lookAt = new Vec3(x, y, z);
	}
}
