// Stand-in for Minecraft's LookAtPlayerGoal: recorded only.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.LivingEntity;

public class LookAtPlayerGoal extends Goal {
	/**
	 * This stub ignores every argument, while Minecraft's goal stores them.
	 */
	public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float distance) {
	}
}
