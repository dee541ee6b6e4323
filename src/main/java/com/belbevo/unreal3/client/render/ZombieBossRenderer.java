/*
 * Gives each boss renderer the vanilla zombie adult and baby models plus their armor model sets,
 * so a subclass only has to supply an entity path; the texture identifier is built once and reused
 * for every frame.
 */
package com.belbevo.unreal3.client.render;

import com.belbevo.unreal3.Unreal3;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.zombie.BabyZombieModel;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.entity.AbstractZombieRenderer;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.zombie.Zombie;

/**
 * The zombie body, baby model and armor models with one texture, named after the entity's path.
 */
class ZombieBossRenderer<T extends Zombie>
		extends AbstractZombieRenderer<T, ZombieRenderState, ZombieModel<ZombieRenderState>> {
	private final Identifier texture;

	ZombieBossRenderer(EntityRendererProvider.Context context, String entityPath) {
		super(
				context,
				new ZombieModel<>(context.bakeLayer(ModelLayers.ZOMBIE)),
				(ZombieModel) new BabyZombieModel(context.bakeLayer(ModelLayers.ZOMBIE_BABY)),
				ArmorModelSet.bake(ModelLayers.ZOMBIE_ARMOR, context.getModelSet(), ZombieModel::new),
				ArmorModelSet.bake(ModelLayers.ZOMBIE_BABY_ARMOR, context.getModelSet(), BabyZombieModel::new)
		);
		// For "demon_god" this builds textures/entity/demon_god.png through Unreal3.id.
		this.texture = Unreal3.id("textures/entity/" + entityPath + ".png");
	}

	@Override
	public ZombieRenderState createRenderState() {
		// A plain zombie render state is enough, since the only thing that differs between bosses
		// is the texture.
		return new ZombieRenderState();
	}

	@Override
	public Identifier getTextureLocation(ZombieRenderState renderState) {
		// The state is not read, so every entity drawn by one renderer gets the same texture.
		return this.texture;
	}
}
