/*
 * Appends two extra render layers, one for wings and one for eyes, to each player avatar renderer
 * once its constructor finishes. The renderer is cast two ways: as the layer parent that the new
 * layers draw against, and as an accessor that exposes its layer list.
 */
package com.belbevo.unreal3.mixin;

import com.belbevo.unreal3.client.render.CinderEyesLayer;
import com.belbevo.unreal3.client.render.CinderWingsLayer;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AvatarRenderer.class)
public abstract class AvatarRendererMixin {
	/**
	 * Injecting at TAIL means the vanilla constructor has already added its own layers, so these
	 * two land after them in the layer list.
	 */
	@Inject(method = "<init>", at = @At("TAIL"))
	private void unreal3$addCinderWingLayers(EntityRendererProvider.Context context, boolean slim, CallbackInfo ci) {
		// Going through Object is needed because the compiler sees the mixin class, not
		// AvatarRenderer; at runtime this is the renderer itself.
		RenderLayerParent<AvatarRenderState, PlayerModel> parent = (RenderLayerParent<AvatarRenderState, PlayerModel>) (Object) this;
		LivingEntityRendererAccessor<AvatarRenderState, PlayerModel> accessor = (LivingEntityRendererAccessor<AvatarRenderState, PlayerModel>) this;

		// Only the wings layer is handed the context's model set; the eyes layer gets just the
		// parent.
		accessor.unreal3$addLayer(new CinderWingsLayer(parent, context.getModelSet()));
		accessor.unreal3$addLayer(new CinderEyesLayer(parent));
	}
}
