/*
 * Draws elytra-shaped wings with the cinder wing texture on players that the client marks as
 * winged. Each frame it writes flapping elytra angles into the render state, faster while gliding,
 * then squashes and shifts the model. It submits the model translucent in world light and, during
 * short flash windows, submits it again at full brightness so the wings glow.
 */
package com.belbevo.unreal3.client.render;

import com.belbevo.unreal3.Unreal3;
import com.belbevo.unreal3.client.CinderWingClientState;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.object.equipment.ElytraModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public final class CinderWingsLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
	private static final Identifier TEXTURE = Unreal3.id("textures/entity/cinder_wings.png");
	private static final int FULL_BRIGHT = 15728880;
	/**
	 * Both models are baked once in the constructor; each frame picks one by state.isBaby.
	 */
	private final ElytraModel adultModel;
	private final ElytraModel babyModel;

	public CinderWingsLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent, EntityModelSet modelSet) {
		super(parent);
		this.adultModel = new ElytraModel(modelSet.bakeLayer(ModelLayers.ELYTRA));
		this.babyModel = new ElytraModel(modelSet.bakeLayer(ModelLayers.ELYTRA_BABY));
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

		ElytraModel model = state.isBaby ? this.babyModel : this.adultModel;
		// animateWings writes into the shared render state, so it must run before submitModel
		// reads those angles. It replaces any elytra angles set earlier in this frame.
		animateWings(state);

		// The push/pop pair keeps this shift and scale out of later layers. The wings move 0.085
		// along z and become 12 percent wider, 4 percent taller and 18 percent as deep.
		poseStack.pushPose();
		poseStack.translate(0.0F, 0.0F, 0.085F);
		poseStack.scale(1.12F, 1.04F, 0.18F);
		collector.submitModel(
				model,
				state,
				poseStack,
				RenderTypes.entityTranslucent(TEXTURE),
				light,
				OverlayTexture.NO_OVERLAY,
				state.outlineColor,
				null
		);
		// The glow pass reuses the same pose and scale because it comes before popPose.
		if (isFlashing(state.ageInTicks)) {
			collector.order(1).submitModel(
					model,
					state,
					poseStack,
					RenderTypes.eyes(TEXTURE),
					FULL_BRIGHT,
					OverlayTexture.NO_OVERLAY,
					state.outlineColor,
					null
			);
		}
		poseStack.popPose();
	}

	// Short, irregular glow bursts from two overlapping tick cycles
	private static boolean isFlashing(float ageInTicks) {
		// For example, ticks 0 to 4 of every 41 and ticks 92 to 96 of every 97 flash. Tick 41 (41
		// % 41 = 0) and tick 95 (95 % 97 = 95) glow; tick 50 gives 9 and 50, so it does not.
		int tick = (int) ageInTicks;
		return tick % 41 < 5 || tick % 97 > 91;
	}

	private static void animateWings(AvatarRenderState state) {
		// While fall flying, the flap phase runs three times faster, 0.72 against 0.24 per tick. Z
		// then swings 0.54 to 0.90 instead of 0.26 to 0.42.
		float flap = Mth.sin(state.ageInTicks * (state.isFallFlying ? 0.72F : 0.24F));
		if (state.isFallFlying) {
			state.elytraRotX = 0.18F + Mth.cos(state.ageInTicks * 0.34F) * 0.05F;
			state.elytraRotY = -0.03F;
			state.elytraRotZ = 0.72F + flap * 0.18F;
		} else {
			state.elytraRotX = 0.17F;
			state.elytraRotY = 0.01F;
			state.elytraRotZ = 0.34F + flap * 0.08F;
		}
	}
}
