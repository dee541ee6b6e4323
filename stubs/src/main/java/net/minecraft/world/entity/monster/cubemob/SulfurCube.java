// Stand-in for Minecraft's SulfurCube: only what the mod calls, to run it on this machine.
package net.minecraft.world.entity.monster.cubemob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class SulfurCube extends Mob {
	public SulfurCube(EntityType<? extends SulfurCube> type, Level level) {
		super(type, level);
	}

	@Override
	public boolean canBeLeashed() {
		return false;
	}
}
