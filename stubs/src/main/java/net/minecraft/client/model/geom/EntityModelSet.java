// Stand-in for Minecraft's EntityModelSet: bakes a layer into a model part.
package net.minecraft.client.model.geom;

public class EntityModelSet {
	public ModelPart bakeLayer(ModelLayerLocation layer) {
		return new ModelPart(layer);
	}
}
