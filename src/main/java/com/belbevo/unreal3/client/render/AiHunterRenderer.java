/*
 * Draws the AI hunter with the shared zombie boss models, passing "ai_hunter" so its texture is
 * picked by that path.
 */
package com.belbevo.unreal3.client.render;

import com.belbevo.unreal3.entity.AiHunterEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public final class AiHunterRenderer extends ZombieBossRenderer<AiHunterEntity> {
	public AiHunterRenderer(EntityRendererProvider.Context context) {
		super(context, "ai_hunter");
	}
}
