package com.belbevo.unreal3.mixin;

import com.belbevo.unreal3.role.CinderWingManager;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Player.class)
public abstract class PlayerMeleeDamageMixin {
	/**
	 * The melee damage is raised to the floor that the winged player's flame charge gives, as soon
	 * as the attack works it out.
	 */
	@ModifyVariable(method = "attack", at = @At("STORE"), ordinal = 0)
	private float unreal3$raiseCinderWingMeleeDamage(float damage) {
		return CinderWingManager.raiseMeleeDamageFloor((Player) (Object) this, damage);
	}
}
