// Stand-in for Minecraft's Level: a flat world of block states by position and a list of entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
	public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));
	private final ResourceKey<Level> dimension;
	private final boolean clientSide;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	private final DamageSources damageSources = new DamageSources();

	protected Level(ResourceKey<Level> dimension, boolean clientSide) {
		this.dimension = dimension;
		this.clientSide = clientSide;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public boolean isClientSide() {
		return clientSide;
	}

	/**
	 * Always null in this stub, where Minecraft's server level returns its running server.
	 */
	public MinecraftServer getServer() {
		return null;
	}

	public DamageSources damageSources() {
		return damageSources;
	}

	/**
	 * Fixed build limits here, where Minecraft reads them from the dimension type.
	 */
	public int getMinY() {
		return -64;
	}

	public int getMaxY() {
		return 319;
	}

	public boolean isOutsideBuildHeight(BlockPos pos) {
		return pos.getY() < getMinY() || pos.getY() > getMaxY();
	}

	/**
	 * Every position counts as loaded here; Minecraft checks whether the chunk is loaded.
	 */
	public boolean isLoaded(BlockPos pos) {
		return true;
	}

	/** Flat world: bedrock at the bottom, stone up to y 63, air above; changed blocks from the map. */
	public BlockState getBlockState(BlockPos pos) {
		BlockState state = blocks.get(pos);
		if (state != null) return state;
		int y = pos.getY();
		return isOutsideBuildHeight(pos) ? Blocks.AIR.defaultBlockState() : y == getMinY() ? Blocks.BEDROCK.defaultBlockState()
			: y <= 63 ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
	}

	/**
	 * The flags are ignored in this stub: no neighbour updates or client sync happen, unlike
	 * Minecraft.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (isOutsideBuildHeight(pos)) return false;
		blocks.put(pos, state);
		return true;
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		return setBlock(pos, state, Block.UPDATE_ALL);
	}

	/**
	 * Always leaves air and ignores isMoving; Minecraft leaves the fluid block of the position.
	 */
	public boolean removeBlock(BlockPos pos, boolean isMoving) {
		return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
	}

	public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
		return destroyBlock(pos, dropBlock, null, 512);
	}

	/**
	 * Drop flag, breaker and recursion limit are ignored and no items or break effects appear,
	 * unlike Minecraft.
	 */
	public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker, int recursionLeft) {
		return !getBlockState(pos).isAir() && removeBlock(pos, false);
	}

	public boolean isEmptyBlock(BlockPos pos) {
		return getBlockState(pos).isAir();
	}

	public boolean addFreshEntity(Entity entity) {
		if (entity.isRemoved() || entities.contains(entity)) return false;
		entities.add(entity);
		return true;
	}

	public Iterable<Entity> getAllEntities() {
		return List.copyOf(entities);
	}

	public Entity getEntity(int id) {
		for (Entity e : entities) if (e.getId() == id) return e;
		return null;
	}

	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
		List<Entity> list = new ArrayList<>();
		for (Entity e : entities) if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && predicate.test(e)) list.add(e);
		return list;
	}

	public List<Entity> getEntities(Entity except, AABB box) {
		return getEntities(except, box, e -> true);
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> List<T> getEntities(EntityType<T> type, Predicate<? super T> predicate) {
		List<T> list = new ArrayList<>();
		for (Entity e : entities) if (e.getType() == type && !e.isRemoved() && predicate.test((T) e)) list.add((T) e);
		return list;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> predicate) {
		List<T> list = new ArrayList<>();
		for (Entity e : getEntities(null, box)) if (cls.isInstance(e) && predicate.test(cls.cast(e))) list.add(cls.cast(e));
		return list;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box) {
		return getEntitiesOfClass(cls, box, e -> true);
	}

	/**
	 * The playSound overloads do nothing in this stub.
	 */
	public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	public void playSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
	}

	public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	/** Particles are dropped; declared on Level because `player.level()` is typed Level in a call chain (see Entity.level()). */
	public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		return 0;
	}
}
