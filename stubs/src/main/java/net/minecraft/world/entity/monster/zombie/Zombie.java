// Stand-in for Minecraft's Zombie: only what the mod calls, to run it on this machine.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * setCanBreakDoors only stores a flag, unlike Minecraft, which adds or removes a door-breaking
 * goal, and randomizeReinforcementsChance sets nothing.
 */
public class Zombie extends Monster {
	private boolean baby, canBreakDoors;

	public Zombie(EntityType<? extends Zombie> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return createMonsterAttributes().add(Attributes.FOLLOW_RANGE, 35.0D).add(Attributes.MOVEMENT_SPEED, 0.23D).add(Attributes.ATTACK_DAMAGE, 3.0D).add(Attributes.ARMOR, 2.0D);
	}

	@Override
	public boolean isBaby() {
		return baby;
	}

	public void setBaby(boolean baby) {
		this.baby = baby;
	}

	public void setCanBreakDoors(boolean canBreakDoors) {
		this.canBreakDoors = canBreakDoors;
	}

	protected boolean isSunSensitive() {
		return true;
	}

	protected boolean convertsInWater() {
		return true;
	}

	protected void randomizeReinforcementsChance() {
	}
}
