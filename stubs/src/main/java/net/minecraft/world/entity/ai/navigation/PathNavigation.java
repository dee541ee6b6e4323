// Stand-in for Minecraft's PathNavigation: no pathfinding, it records what it was told.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
	public Entity targetEntity;
	public Vec3 targetPos;
	public double speed;
	public boolean canOpenDoors;

	public boolean moveTo(Entity entity, double speed) {
		this.targetEntity = entity;
		this.targetPos = entity.position();
		this.speed = speed;
		// Always reports success, unlike Minecraft, which returns false when no path is found.
		return true;
	}

	public boolean moveTo(double x, double y, double z, double speed) {
		this.targetEntity = null;
		this.targetPos = new Vec3(x, y, z);
		this.speed = speed;
		return true;
	}

	public void stop() {
		targetEntity = null;
		targetPos = null;
	}

	public void setCanOpenDoors(boolean canOpenDoors) {
		this.canOpenDoors = canOpenDoors;
	}
}
