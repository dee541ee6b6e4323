/*
 * Lets sulfur cubes that carry the cloud-sulfur entity tag be leashed, and stretches the distance
 * at which their leash snaps. Both behaviours use one tag check, so untagged cubes keep the
 * vanilla leash rules.
 */
package com.belbevo.unreal3.mixin;

import com.belbevo.unreal3.role.CloudSulfurDirector;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SulfurCube.class)
public abstract class SulfurCubeLeashMixin {
	@Inject(method = "canBeLeashed", at = @At("RETURN"), cancellable = true)
	private void unreal3$allowCloudSulfurLeash(CallbackInfoReturnable<Boolean> cir) {
		if (isUnreal3CloudSulfur()) {
			// Forced to true after vanilla has answered, whatever that answer was.
			cir.setReturnValue(true);
		}
	}

	public double leashSnapDistance() {
		// Tagged cubes get 4096 as their snap distance and all others get 10.
		return isUnreal3CloudSulfur() ? 4096.0D : 10.0D;
	}

	private boolean isUnreal3CloudSulfur() {
		Entity self = (Entity) (Object) this;
		return self.entityTags().contains(CloudSulfurDirector.CLOUD_SULFUR_TAG);
	}

}
