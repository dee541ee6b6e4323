// Stand-in for Fabric's EntityRendererRegistry: renderer factories by entity type; the host makes renderers from them.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRendererRegistry {
	private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

	public static <E extends Entity> void register(EntityType<? extends E> type, EntityRendererProvider<E> provider) {
		PROVIDERS.put(type, provider);
	}

	// Host: a new renderer for the type from its registered factory, or null.
	@SuppressWarnings("unchecked")
	public static <E extends Entity> EntityRenderer<E, ?> create(EntityType<E> type) {
		EntityRendererProvider<E> provider = (EntityRendererProvider<E>) PROVIDERS.get(type);
		return provider == null ? null : provider.create(new EntityRendererProvider.Context());
	}
}
