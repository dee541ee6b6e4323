// Stand-in for Minecraft's EntityRenderer: makes a render state from an entity and submits it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
	protected EntityRenderer(EntityRendererProvider.Context context) {
	}

	public abstract S createRenderState();

	public void extractRenderState(T entity, S state, float partialTick) {
		state.ageInTicks = entity.tickCount + partialTick;
		state.isInvisible = entity.isInvisible();
	}

	public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector) {
	}

	// Host: one frame of this entity into the collector; returns the render state used.
	public S render(T entity, SubmitNodeCollector collector) {
		S state = createRenderState();
		extractRenderState(entity, state, 0.0F);
		submit(state, new PoseStack(), collector);
		return state;
	}
}
