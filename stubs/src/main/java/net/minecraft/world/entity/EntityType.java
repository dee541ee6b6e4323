// Stand-in for Minecraft's EntityType: a factory with a size; the vanilla types the mod names are registered here.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

public class EntityType<T extends Entity> {
	public static final EntityType<Player> PLAYER = vanilla("player", Builder.<Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F));
	public static final EntityType<ItemEntity> ITEM = vanilla("item", Builder.<ItemEntity>createNothing(MobCategory.MISC).sized(0.25F, 0.25F));
	public static final EntityType<LightningBolt> LIGHTNING_BOLT = vanilla("lightning_bolt", Builder.of(LightningBolt::new, MobCategory.MISC).sized(0.0F, 0.0F));
	public static final EntityType<Arrow> ARROW = vanilla("arrow", Builder.<Arrow>of(Arrow::new, MobCategory.MISC).sized(0.5F, 0.5F));
	public static final EntityType<Zombie> ZOMBIE = vanilla("zombie", Builder.of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
	public static final EntityType<Sheep> SHEEP = vanilla("sheep", Builder.of(Sheep::new, MobCategory.CREATURE).sized(0.9F, 1.3F));
	public static final EntityType<Pig> PIG = vanilla("pig", Builder.of(Pig::new, MobCategory.CREATURE).sized(0.9F, 0.9F));
	public static final EntityType<Cow> COW = vanilla("cow", Builder.of(Cow::new, MobCategory.CREATURE).sized(0.9F, 1.4F));
	public static final EntityType<Chicken> CHICKEN = vanilla("chicken", Builder.of(Chicken::new, MobCategory.CREATURE).sized(0.4F, 0.7F));
	public static final EntityType<SulfurCube> SULFUR_CUBE = vanilla("sulfur_cube", Builder.of(SulfurCube::new, MobCategory.MONSTER).sized(1.0F, 1.0F));
	public static final EntityType<EnderDragon> ENDER_DRAGON = vanilla("ender_dragon", Builder.of(EnderDragon::new, MobCategory.MONSTER).sized(16.0F, 8.0F).fireImmune().clientTrackingRange(10));

	static {
		DefaultAttributes.put(PLAYER, LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0D).add(Attributes.MOVEMENT_SPEED, 0.1D).add(Attributes.ATTACK_SPEED).build());
		DefaultAttributes.put(ZOMBIE, Zombie.createAttributes().build());
		DefaultAttributes.put(SHEEP, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 8.0D).add(Attributes.MOVEMENT_SPEED, 0.23D).build());
		DefaultAttributes.put(PIG, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0D).add(Attributes.MOVEMENT_SPEED, 0.25D).build());
		DefaultAttributes.put(COW, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0D).add(Attributes.MOVEMENT_SPEED, 0.2D).build());
		DefaultAttributes.put(CHICKEN, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 4.0D).add(Attributes.MOVEMENT_SPEED, 0.25D).build());
		DefaultAttributes.put(SULFUR_CUBE, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 16.0D).build());
		DefaultAttributes.put(ENDER_DRAGON, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 200.0D).build());
	}

	private final EntityFactory<T> factory;
	private final MobCategory category;
	private final float width, height, eyeHeight;
	private final boolean fireImmune;
	private final int trackingRange;

	EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, float eyeHeight, boolean fireImmune, int trackingRange) {
		this.factory = factory;
		this.category = category;
		this.width = width;
		this.height = height;
		this.eyeHeight = eyeHeight;
		this.fireImmune = fireImmune;
		this.trackingRange = trackingRange;
	}

	private static <T extends Entity> EntityType<T> vanilla(String name, Builder<T> builder) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, builder.build(ResourceKey.create(Registries.ENTITY_TYPE, id)));
	}

	public static Identifier getKey(EntityType<?> type) {
		return BuiltInRegistries.ENTITY_TYPE.getKey(type);
	}

	public T create(Level level, EntitySpawnReason reason) {
		return factory == null ? null : factory.create(this, level);
	}

	/** Creates the entity at the block's bottom centre, runs finalizeSpawn and adds it to the level; nothing spawns outside the level's height or the 30,000,000-block world limit. */
	public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
		if (level.isOutsideBuildHeight(pos) || Math.abs(pos.getX()) >= 30000000 || Math.abs(pos.getZ()) >= 30000000) return null;
		T entity = create(level, reason);
		if (entity == null) return null;
		entity.snapTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, entity.getRandom().nextFloat() * 360.0F, 0.0F);
		if (entity instanceof Mob mob) {
			mob.yHeadRot = mob.getYRot();
			mob.yBodyRot = mob.getYRot();
			// This stub always passes a difficulty of 1.0; Minecraft passes the level's local
			// difficulty at the spawn position.
			mob.finalizeSpawn(level, new DifficultyInstance(1.0F), reason, null);
		}
		level.addFreshEntity(entity);
		return entity;
	}

	public MobCategory getCategory() {
		return category;
	}

	public Component getDescription() {
		Identifier id = getKey(this);
		return Component.translatable(id == null ? "entity.unregistered" : "entity." + id.toString().replace(':', '.'));
	}

	/** The stand-in has no loot tables. */
	public Optional<ResourceKey<LootTable>> getDefaultLootTable() {
		return Optional.empty();
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getEyeHeight() {
		return eyeHeight;
	}

	public boolean fireImmune() {
		return fireImmune;
	}

	public int getTrackingRange() {
		return trackingRange;
	}

	@Override
	public String toString() {
		return "EntityType[" + getKey(this) + "]";
	}

	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private final MobCategory category;
		private float width = 0.6F, height = 1.8F, eyeHeight = -1.0F;
		private boolean fireImmune;
		private int trackingRange = 5;

		private Builder(EntityFactory<T> factory, MobCategory category) {
			this.factory = factory;
			this.category = category;
		}

		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
			return new Builder<>(factory, category);
		}

		public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
			return new Builder<>(null, category);
		}

		public Builder<T> sized(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		public Builder<T> eyeHeight(float eyeHeight) {
			this.eyeHeight = eyeHeight;
			return this;
		}

		public Builder<T> fireImmune() {
			this.fireImmune = true;
			return this;
		}

		public Builder<T> clientTrackingRange(int range) {
			this.trackingRange = range;
			return this;
		}

		public Builder<T> updateInterval(int interval) {
			// This stub ignores the interval; Minecraft stores it as how often tracked entity
			// updates are sent.
			return this;
		}

		public EntityType<T> build(ResourceKey<EntityType<?>> key) {
			return new EntityType<>(factory, category, width, height, eyeHeight < 0 ? height * 0.85F : eyeHeight, fireImmune, trackingRange);
		}
	}
}
