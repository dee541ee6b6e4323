// Stand-in for Minecraft's ModelLayers: the layers the mod and the host bake.
package net.minecraft.client.model.geom;

import net.minecraft.client.renderer.entity.ArmorModelSet;

public final class ModelLayers {
	/**
	 * Each layer here is one plain name; Minecraft's ModelLayerLocation pairs a model id with a
	 * layer name.
	 */
	public static final ModelLayerLocation ZOMBIE = new ModelLayerLocation("zombie");
	public static final ModelLayerLocation ZOMBIE_BABY = new ModelLayerLocation("zombie_baby");
	public static final ArmorModelSet<ModelLayerLocation> ZOMBIE_ARMOR = armor("zombie");
	public static final ArmorModelSet<ModelLayerLocation> ZOMBIE_BABY_ARMOR = armor("zombie_baby");
	public static final ModelLayerLocation ELYTRA = new ModelLayerLocation("elytra");
	public static final ModelLayerLocation ELYTRA_BABY = new ModelLayerLocation("elytra_baby");
	public static final ModelLayerLocation PLAYER = new ModelLayerLocation("player");
	public static final ModelLayerLocation PLAYER_SLIM = new ModelLayerLocation("player_slim");

	private static ArmorModelSet<ModelLayerLocation> armor(String name) {
		return new ArmorModelSet<>(new ModelLayerLocation(name + "_helmet"), new ModelLayerLocation(name + "_chestplate"),
				new ModelLayerLocation(name + "_leggings"), new ModelLayerLocation(name + "_boots"));
	}
}
