/*
 * Draws the thunder god with the shared zombie boss models, passing "thunder_god" so its texture
 * is picked by that path.
 */
package com.belbevo.unreal3.client.render;

import com.belbevo.unreal3.entity.ThunderGodEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public final class ThunderGodRenderer extends ZombieBossRenderer<ThunderGodEntity> {
	public ThunderGodRenderer(EntityRendererProvider.Context context) {
		super(context, "thunder_god");
	}
}
