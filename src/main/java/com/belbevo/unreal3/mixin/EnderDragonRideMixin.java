/*
 * Lets a player ride an ender dragon that EnderDragonRideManager reports as tamed, one rider at a
 * time, and seats that rider on the dragon's head part. Both hooks fall through to vanilla for any
 * other entity, for untamed dragons and for passengers that are not players.
 */
package com.belbevo.unreal3.mixin;

import com.belbevo.unreal3.role.EnderDragonRideManager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EnderDragonRideMixin {
	@Inject(method = "canAddPassenger", at = @At("HEAD"), cancellable = true)
	private void unreal3$allowTamedEnderDragonPassenger(Entity passenger, CallbackInfoReturnable<Boolean> cir) {
		Entity self = (Entity) (Object) this;
		if (self instanceof EnderDragon dragon && EnderDragonRideManager.isTamed(dragon) && passenger instanceof Player) {
			// Allowed only while the dragon carries nobody, so a second player is refused and the
			// first keeps the seat.
			cir.setReturnValue(self.getPassengers().isEmpty());
		}
	}

	@Inject(method = "getPassengerRidingPosition", at = @At("HEAD"), cancellable = true)
	private void unreal3$enderDragonRidingSeat(Entity passenger, CallbackInfoReturnable<Vec3> cir) {
		Entity self = (Entity) (Object) this;
		if (self instanceof EnderDragon dragon && EnderDragonRideManager.isTamed(dragon) && passenger instanceof Player) {
			// The seat sits at 0.72 of the head part's box height above the head's position; for
			// example, a head 1.0 high puts the rider 0.72 above it.
			cir.setReturnValue(dragon.head.position().add(0.0D, dragon.head.getBbHeight() * 0.72D, 0.0D));
		}
	}
}
