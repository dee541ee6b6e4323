/*
 * Draws the demon god with the shared zombie boss models, passing "demon_god" so its texture is
 * picked by that path.
 */
package com.belbevo.unreal3.client.render;

import com.belbevo.unreal3.entity.DemonGodEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public final class DemonGodRenderer extends ZombieBossRenderer<DemonGodEntity> {
	public DemonGodRenderer(EntityRendererProvider.Context context) {
		super(context, "demon_god");
	}
}
