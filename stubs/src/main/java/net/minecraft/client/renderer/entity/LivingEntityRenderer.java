// Stand-in for Minecraft's LivingEntityRenderer: submits the model with its texture, then each layer in order.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
		extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
	public final List<RenderLayer<S, M>> layers = new ArrayList<>();
	protected M model;

	protected LivingEntityRenderer(EntityRendererProvider.Context context, M model) {
		super(context);
		this.model = model;
	}

	@Override
	public M getModel() {
		return model;
	}

	protected final boolean addLayer(RenderLayer<S, M> layer) {
		return layers.add(layer);
	}

	public abstract Identifier getTextureLocation(S state);

	// Host: the model drawn for this state (a baby model where the renderer has one).
	protected M modelFor(S state) {
		return model;
	}

	@Override
	public void extractRenderState(T entity, S state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
		state.isBaby = entity.isBaby();
		state.yRot = entity.getYRot();
		state.xRot = entity.getXRot();
		if (state instanceof HumanoidRenderState humanoid) {
			humanoid.isFallFlying = entity.isFallFlying();
		}
	}

	@Override
	public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector) {
		// Light is one fixed value for every entity in this stub, whereas Minecraft takes it from
		// the render state's light coordinates.
		int light = 15728880;
		collector.submitModel(modelFor(state), state, poseStack, new RenderType("entity", getTextureLocation(state)), light, OverlayTexture.NO_OVERLAY, state.outlineColor, null);
		for (RenderLayer<S, M> layer : layers) {
			layer.submit(poseStack, collector, light, state, state.yRot, state.xRot);
		}
	}
}
