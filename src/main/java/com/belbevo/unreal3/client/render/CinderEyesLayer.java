/*
 * Draws a glowing eye texture over players the client has marked as winged, and skips invisible
 * ones. The parent player model is submitted a second time with the eyes render type at full
 * brightness, so the texture glows no matter the surrounding light.
 */
package com.belbevo.unreal3.client.render;

import com.belbevo.unreal3.Unreal3;
import com.belbevo.unreal3.client.CinderWingClientState;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public final class CinderEyesLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
	private static final Identifier TEXTURE = Unreal3.id("textures/entity/cinder_eyes.png");
	/**
	 * Packed light value 0xF000F0, with block and sky light both at their maximum level.
	 */
	private static final int FULL_BRIGHT = 15728880;

	public CinderEyesLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent) {
		super(parent);
	}

	@Override
	public void submit(
			PoseStack poseStack,
			SubmitNodeCollector collector,
			int light,
			AvatarRenderState state,
			float yRot,
			float xRot
	) {
		if (state.isInvisible || !CinderWingClientState.hasWings(state.id)) {
			return;
		}

		// This queues a second pass of the same player model at order 1, using the eye texture and
		// full brightness. The light passed in is ignored.
		collector.order(1).submitModel(
				getParentModel(),
				state,
				poseStack,
				RenderTypes.eyes(TEXTURE),
				FULL_BRIGHT,
				OverlayTexture.NO_OVERLAY,
				state.outlineColor,
				null
		);
	}
}
