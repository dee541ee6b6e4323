/*
 * Draws the experiment god with the shared zombie boss models, passing "experiment_god" so its
 * texture is picked by that path.
 */
package com.belbevo.unreal3.client.render;

import com.belbevo.unreal3.entity.ExperimentGodEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public final class ExperimentGodRenderer extends ZombieBossRenderer<ExperimentGodEntity> {
	public ExperimentGodRenderer(EntityRendererProvider.Context context) {
		super(context, "experiment_god");
	}
}
