// Stand-in for Minecraft's DamageSources: only what the mod calls, to run it on this machine.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
	/**
	 * This stub keys sources by a plain string; Minecraft's DamageSources keys them by damage
	 * type.
	 */
	public DamageSource source(String id, Entity direct, Entity causing) {
		return new DamageSource(id, direct, causing);
	}

	public DamageSource playerAttack(Player player) {
		return source("player", player, player);
	}

	public DamageSource mobAttack(LivingEntity mob) {
		return source("mob", mob, mob);
	}

	public DamageSource lightningBolt() {
		return source("lightningBolt", null, null);
	}

	public DamageSource inFire() {
		return source("inFire", null, null);
	}

	public DamageSource magic() {
		return source("magic", null, null);
	}

	public DamageSource fall() {
		return source("fall", null, null);
	}
}
