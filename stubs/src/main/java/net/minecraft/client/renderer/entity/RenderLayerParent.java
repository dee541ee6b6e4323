// Stand-in for Minecraft's RenderLayerParent: gives a layer its renderer's model.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<S, M> {
	M getModel();
}
