/*
 * Draws the mutant researcher with the shared zombie boss models, passing "mutant_researcher" so
 * its texture is picked by that path.
 */
package com.belbevo.unreal3.client.render;

import com.belbevo.unreal3.entity.MutantResearcherEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public final class MutantResearcherRenderer extends ZombieBossRenderer<MutantResearcherEntity> {
	public MutantResearcherRenderer(EntityRendererProvider.Context context) {
		super(context, "mutant_researcher");
	}
}
