/*
 * Lets players that CinderWingManager reports as having wings glide without an elytra, and removes
 * their fall damage. canGlide is widened only when vanilla answers no, updateFallFlying is
 * replaced outright for winged players, and causeFallDamage is cut short with false. All three
 * hooks read the same wing check on each call, so a change in a player's wing state applies from
 * the next call on.
 */
package com.belbevo.unreal3.mixin;

import com.belbevo.unreal3.role.CinderWingManager;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gameevent.GameEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class CinderWingsGlideMixin {
	@Inject(method = "canGlide", at = @At("RETURN"), cancellable = true)
	private void unreal3$allowCinderWingsGlide(CallbackInfoReturnable<Boolean> cir) {
		// A true vanilla answer is kept as is; this hook only turns false into true.
		if (cir.getReturnValue()) {
			return;
		}

		LivingEntity self = (LivingEntity) (Object) this;
		// These are the same conditions the update hook below uses to keep flight going: airborne,
		// not riding, no levitation.
		if (self instanceof Player player && CinderWingManager.hasWings(player) && !self.onGround() && !self.isPassenger() && !self.hasEffect(MobEffects.LEVITATION)) {
			cir.setReturnValue(true);
		}
	}

	/**
	 * Cancelling at HEAD skips the whole vanilla body for winged players, so this method repeats
	 * the fall-distance check itself before it cancels.
	 */
	@Inject(method = "updateFallFlying", at = @At("HEAD"), cancellable = true)
	private void unreal3$updateCinderWingFallFlying(CallbackInfo ci) {
		LivingEntity self = (LivingEntity) (Object) this;
		if (!(self instanceof Player player) || !CinderWingManager.hasWings(player)) {
			return;
		}

		self.checkFallDistanceAccumulation();
		// Only the server emits the glide event or ends the flight; the client runs just the
		// fall-distance check.
		if (!self.level().isClientSide()) {
			if (!self.onGround() && !self.isPassenger() && !self.hasEffect(MobEffects.LEVITATION)) {
				self.gameEvent(GameEvent.ELYTRA_GLIDE);
			} else {
				self.stopFallFlying();
			}
		}

		ci.cancel();
	}

	@Inject(method = "causeFallDamage", at = @At("HEAD"), cancellable = true)
	private void unreal3$cancelCinderWingFallDamage(double fallDistance, float damageMultiplier, DamageSource damageSource, CallbackInfoReturnable<Boolean> cir) {
		LivingEntity self = (LivingEntity) (Object) this;
		if (self instanceof Player player && CinderWingManager.hasWings(player)) {
			// Returning false at HEAD means winged players take no fall damage, whatever the
			// distance.
			cir.setReturnValue(false);
		}
	}
}
