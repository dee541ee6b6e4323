// Stand-in for Minecraft's EntityModel: a model made from its baked root part.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class EntityModel<S> {
	public final ModelPart root;

	public EntityModel(ModelPart root) {
		this.root = root;
	}
}
