/*
 * Draws elytra-shaped wings with the false angel texture on any humanoid render state and model,
 * unless the entity is invisible. There is no per-entity flag, so every entity whose renderer adds
 * this layer gets wings. They sway constantly, and a full-bright glow pass runs for 8 of every 50
 * ticks.
 */
package com.belbevo.unreal3.client.render;

import com.belbevo.unreal3.Unreal3;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.object.equipment.ElytraModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public final class FalseAngelWingsLayer<S extends HumanoidRenderState, M extends EntityModel<? super S>>
		extends RenderLayer<S, M> {
	private static final Identifier TEXTURE = Unreal3.id("textures/entity/false_angel_wings.png");
	private static final int FULL_BRIGHT = 15728880;
	/**
	 * Both models are baked once in the constructor; each frame picks one by state.isBaby.
	 */
	private final ElytraModel adultModel;
	private final ElytraModel babyModel;

	public FalseAngelWingsLayer(RenderLayerParent<S, M> parent, EntityModelSet modelSet) {
		super(parent);
		this.adultModel = new ElytraModel(modelSet.bakeLayer(ModelLayers.ELYTRA));
		this.babyModel = new ElytraModel(modelSet.bakeLayer(ModelLayers.ELYTRA_BABY));
	}

	@Override
	public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, S state, float yRot, float xRot) {
		if (state.isInvisible) {
			return;
		}

		ElytraModel model = state.isBaby ? this.babyModel : this.adultModel;
		// Two separate sines set the pose. X sways from 0.13 to 0.19 at 0.18 per tick, and Z opens
		// from 0.36 to 0.60 at 0.42 per tick. These writes replace any elytra angles already in
		// the state.
		float pulse = Mth.sin(state.ageInTicks * 0.18F);
		state.elytraRotX = 0.16F + pulse * 0.03F;
		state.elytraRotY = -0.03F;
		state.elytraRotZ = 0.48F + Mth.sin(state.ageInTicks * 0.42F) * 0.12F;

		// The push/pop pair keeps the 0.14 shift along z out of later layers; unlike the cinder
		// wings, no scaling is applied.
		poseStack.pushPose();
		poseStack.translate(0.0F, 0.0F, 0.14F);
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
		// For example, ticks 0 to 7, 50 to 57 and so on glow, which is 16 percent of the time.
		if ((int) state.ageInTicks % 50 < 8) {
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
}
