/*
 * Builds the seven mod entity types and registers each one in the entity-type registry along with
 * its default attribute set. The types are built as static fields when the class loads, each with
 * a registry key whose path matches the id used in register. All seven are MONSTER-category mobs;
 * box size, eye height, fire immunity and tracking range vary by type, and every type sends
 * updates every second tick.
 */
package com.belbevo.unreal3.registry;

import com.belbevo.unreal3.Unreal3;
import com.belbevo.unreal3.entity.AiHunterEntity;
import com.belbevo.unreal3.entity.DemonGodEntity;
import com.belbevo.unreal3.entity.ExperimentGodEntity;
import com.belbevo.unreal3.entity.FalseAngelEntity;
import com.belbevo.unreal3.entity.MutantResearcherEntity;
import com.belbevo.unreal3.entity.StrongAnimalEntity;
import com.belbevo.unreal3.entity.ThunderGodEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class Unreal3Entities {
	/**
	 * The hunter, the strong animal and the researcher share a player-sized box, 0.6 blocks wide
	 * and 1.95 high.
	 */
	public static final EntityType<AiHunterEntity> AI_HUNTER = EntityType.Builder.of(AiHunterEntity::new, MobCategory.MONSTER)
		.sized(0.6F, 1.95F)
		.clientTrackingRange(10)
		.updateInterval(2)
		.build(ResourceKey.create(Registries.ENTITY_TYPE, Unreal3.id("ai_hunter")));

	public static final EntityType<StrongAnimalEntity> STRONG_ANIMAL = EntityType.Builder.of(StrongAnimalEntity::new, MobCategory.MONSTER)
		.sized(0.6F, 1.95F)
		.clientTrackingRange(10)
		.updateInterval(2)
		.build(ResourceKey.create(Registries.ENTITY_TYPE, Unreal3.id("strong_animal")));

	/**
	 * Same box as the hunter, but tracked further out at 12 chunks.
	 */
	public static final EntityType<MutantResearcherEntity> MUTANT_RESEARCHER = EntityType.Builder.of(MutantResearcherEntity::new, MobCategory.MONSTER)
		.sized(0.6F, 1.95F)
		.clientTrackingRange(12)
		.updateInterval(2)
		.build(ResourceKey.create(Registries.ENTITY_TYPE, Unreal3.id("mutant_researcher")));

	/**
	 * Larger than the player-sized mobs, and it takes no fire or lava damage.
	 */
	public static final EntityType<DemonGodEntity> DEMON_GOD = EntityType.Builder.of(DemonGodEntity::new, MobCategory.MONSTER)
		.sized(0.9F, 2.7F)
		.eyeHeight(2.45F)
		.fireImmune()
		.clientTrackingRange(12)
		.updateInterval(2)
		.build(ResourceKey.create(Registries.ENTITY_TYPE, Unreal3.id("demon_god")));

	/**
	 * Not fire immune, unlike the other large types; its eye at 2.3 is above the 0.85 default,
	 * 2.55 × 0.85 ≈ 2.17.
	 */
	public static final EntityType<FalseAngelEntity> FALSE_ANGEL = EntityType.Builder.of(FalseAngelEntity::new, MobCategory.MONSTER)
		.sized(0.8F, 2.55F)
		.eyeHeight(2.3F)
		.clientTrackingRange(12)
		.updateInterval(2)
		.build(ResourceKey.create(Registries.ENTITY_TYPE, Unreal3.id("false_angel")));

	/**
	 * The largest box, 1.0 by 3.0, tracked out to 14 chunks, or 224 blocks.
	 */
	public static final EntityType<ExperimentGodEntity> EXPERIMENT_GOD = EntityType.Builder.of(ExperimentGodEntity::new, MobCategory.MONSTER)
		.sized(1.0F, 3.0F)
		.eyeHeight(2.7F)
		.fireImmune()
		.clientTrackingRange(14)
		.updateInterval(2)
		.build(ResourceKey.create(Registries.ENTITY_TYPE, Unreal3.id("experiment_god")));

	/**
	 * A smaller box than the other fire-immune types, with its eye at 1.95 instead of the default
	 * 2.15 × 0.85 ≈ 1.83.
	 */
	public static final EntityType<ThunderGodEntity> THUNDER_GOD = EntityType.Builder.of(ThunderGodEntity::new, MobCategory.MONSTER)
		.sized(0.7F, 2.15F)
		.eyeHeight(1.95F)
		.fireImmune()
		.clientTrackingRange(14)
		.updateInterval(2)
		.build(ResourceKey.create(Registries.ENTITY_TYPE, Unreal3.id("thunder_god")));

	private Unreal3Entities() {
	}

	/**
	 * Each id here must match the key given to its builder above, or the registered entry and the
	 * type's own key would disagree.
	 */
	public static void register() {
		Registry.register(BuiltInRegistries.ENTITY_TYPE, Unreal3.id("ai_hunter"), AI_HUNTER);
		Registry.register(BuiltInRegistries.ENTITY_TYPE, Unreal3.id("strong_animal"), STRONG_ANIMAL);
		Registry.register(BuiltInRegistries.ENTITY_TYPE, Unreal3.id("mutant_researcher"), MUTANT_RESEARCHER);
		Registry.register(BuiltInRegistries.ENTITY_TYPE, Unreal3.id("demon_god"), DEMON_GOD);
		Registry.register(BuiltInRegistries.ENTITY_TYPE, Unreal3.id("false_angel"), FALSE_ANGEL);
		Registry.register(BuiltInRegistries.ENTITY_TYPE, Unreal3.id("experiment_god"), EXPERIMENT_GOD);
		Registry.register(BuiltInRegistries.ENTITY_TYPE, Unreal3.id("thunder_god"), THUNDER_GOD);
		// Each living type needs default attributes before it can spawn, so all seven registered
		// types are paired here with their entity class's factory.
		FabricDefaultAttributeRegistry.register(AI_HUNTER, AiHunterEntity.createHunterAttributes());
		FabricDefaultAttributeRegistry.register(STRONG_ANIMAL, StrongAnimalEntity.createStrongAnimalAttributes());
		FabricDefaultAttributeRegistry.register(MUTANT_RESEARCHER, MutantResearcherEntity.createResearcherAttributes());
		FabricDefaultAttributeRegistry.register(DEMON_GOD, DemonGodEntity.createDemonGodAttributes());
		FabricDefaultAttributeRegistry.register(FALSE_ANGEL, FalseAngelEntity.createFalseAngelAttributes());
		FabricDefaultAttributeRegistry.register(EXPERIMENT_GOD, ExperimentGodEntity.createExperimentGodAttributes());
		FabricDefaultAttributeRegistry.register(THUNDER_GOD, ThunderGodEntity.createThunderGodAttributes());
	}
}
