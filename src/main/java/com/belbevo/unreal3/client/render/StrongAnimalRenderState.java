/*
 * Zombie render state plus the entity's animal variant number, which picks its texture.
 */
package com.belbevo.unreal3.client.render;

import net.minecraft.client.renderer.entity.state.ZombieRenderState;

public final class StrongAnimalRenderState extends ZombieRenderState {
	public int animalVariant;
}
