// Stand-in for Minecraft's RangedBowAttackGoal: recorded only.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedBowAttackGoal<T extends Monster & RangedAttackMob> extends Goal {
	public final float attackRadius;

	public RangedBowAttackGoal(T mob, double speed, int attackInterval, float attackRadius) {
		// Keeps the radius as given; Minecraft stores its square.
		this.attackRadius = attackRadius;
	}
}
