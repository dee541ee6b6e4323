/*
 * Renders the strong animal entity using zombie body, baby and armor models, and swaps its skin by
 * animal type. extractRenderState copies the entity's variant into a custom render state every
 * frame, and getTextureLocation maps it to one of five textures. createRenderState supplies that
 * custom state so the variant field exists.
 */
package com.belbevo.unreal3.client.render;

import com.belbevo.unreal3.Unreal3;
import com.belbevo.unreal3.entity.StrongAnimalEntity;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.monster.zombie.BabyZombieModel;
import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.entity.AbstractZombieRenderer;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;

public final class StrongAnimalRenderer
		extends AbstractZombieRenderer<StrongAnimalEntity, StrongAnimalRenderState, ZombieModel<StrongAnimalRenderState>> {
	private static final Identifier SHEEP_TEXTURE = Unreal3.id("textures/entity/strong_sheep.png");
	private static final Identifier PIG_TEXTURE = Unreal3.id("textures/entity/strong_pig.png");
	private static final Identifier COW_TEXTURE = Unreal3.id("textures/entity/strong_cow.png");
	private static final Identifier CHICKEN_TEXTURE = Unreal3.id("textures/entity/strong_chicken.png");
	private static final Identifier GENERIC_TEXTURE = Unreal3.id("textures/entity/strong_generic.png");

	public StrongAnimalRenderer(EntityRendererProvider.Context context) {
		super(
				context,
				new ZombieModel<>(context.bakeLayer(ModelLayers.ZOMBIE)),
				(ZombieModel) new BabyZombieModel(context.bakeLayer(ModelLayers.ZOMBIE_BABY)),
				ArmorModelSet.bake(ModelLayers.ZOMBIE_ARMOR, context.getModelSet(), ZombieModel::new),
				ArmorModelSet.bake(ModelLayers.ZOMBIE_BABY_ARMOR, context.getModelSet(), BabyZombieModel::new)
		);
	}

	@Override
	public StrongAnimalRenderState createRenderState() {
		return new StrongAnimalRenderState();
	}

	@Override
	public void extractRenderState(StrongAnimalEntity entity, StrongAnimalRenderState renderState, float partialTick) {
		// super fills the zombie fields first. The variant is then read fresh each frame, so a
		// changed variant shows on the next frame.
		super.extractRenderState(entity, renderState, partialTick);
		renderState.animalVariant = entity.getVariant();
	}

	@Override
	public Identifier getTextureLocation(StrongAnimalRenderState renderState) {
		// Both SHEEP and any unlisted value fall back to the sheep texture.
		return switch (renderState.animalVariant) {
			// The case labels are StrongAnimalEntity constants, so each must be a distinct
			// compile-time constant for the switch to compile.
			case StrongAnimalEntity.PIG -> PIG_TEXTURE;
			case StrongAnimalEntity.COW -> COW_TEXTURE;
			case StrongAnimalEntity.CHICKEN -> CHICKEN_TEXTURE;
			case StrongAnimalEntity.GENERIC -> GENERIC_TEXTURE;
			default -> SHEEP_TEXTURE;
		};
	}
}
