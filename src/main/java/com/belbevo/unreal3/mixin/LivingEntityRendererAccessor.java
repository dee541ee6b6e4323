/*
 * A Mixin invoker interface: casting a LivingEntityRenderer to it lets other code call the
 * protected addLayer method through unreal3$addLayer, with the same layer argument and return
 * value.
 */
package com.belbevo.unreal3.mixin;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Opens LivingEntityRenderer.addLayer to AvatarRendererMixin.
 */
@Mixin(LivingEntityRenderer.class)
public interface LivingEntityRendererAccessor<S, M> {
	@Invoker("addLayer")
	boolean unreal3$addLayer(RenderLayer<S, M> layer);
}
