/*
 * Draws the false angel with the shared zombie boss models and its "false_angel" texture, then
 * stacks a wings layer on top of the body.
 */
package com.belbevo.unreal3.client.render;

import com.belbevo.unreal3.entity.FalseAngelEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public final class FalseAngelRenderer extends ZombieBossRenderer<FalseAngelEntity> {
	public FalseAngelRenderer(EntityRendererProvider.Context context) {
		super(context, "false_angel");
		this.addLayer(new FalseAngelWingsLayer<>(this, context.getModelSet()));
	}
}
