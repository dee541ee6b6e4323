// Stand-in for Minecraft's AbstractZombieRenderer: zombie body with a baby model; armor models kept, not drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.monster.zombie.ZombieModel;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.world.entity.monster.zombie.Zombie;

public abstract class AbstractZombieRenderer<T extends Zombie, S extends ZombieRenderState, M extends ZombieModel<S>> extends LivingEntityRenderer<T, S, M> {
	private final M babyModel;

	/**
	 * Armor sets are dropped here; Minecraft adds a humanoid armor layer built from them.
	 */
	protected AbstractZombieRenderer(EntityRendererProvider.Context context, M model, M babyModel, ArmorModelSet<M> armor, ArmorModelSet<M> babyArmor) {
		super(context, model);
		this.babyModel = babyModel;
	}

	@Override
	protected M modelFor(S state) {
		return state.isBaby ? babyModel : model;
	}
}
