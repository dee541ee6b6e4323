// Stand-in for Minecraft's Entity: only what the mod calls, to run it on this machine.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
	private final EntityType<?> type;
	private Level level;
	private final int id = ENTITY_COUNTER.incrementAndGet();
	protected UUID uuid = UUID.randomUUID();
	protected final RandomSource random = RandomSource.create();
	private final SynchedEntityData entityData;
	private final Set<String> tags = new LinkedHashSet<>();
	private final List<Entity> passengers = new ArrayList<>();
	private final Set<ServerPlayer> seenBy = new HashSet<>();
	private Entity vehicle;
	private double x, y, z;
	private float yRot, xRot;
	private Vec3 deltaMovement = Vec3.ZERO;
	protected float width, height, eyeHeight;
	private Component customName;
	private boolean customNameVisible, noGravity, invulnerable, shiftKeyDown;
	private RemovalReason removalReason;
	private int remainingFireTicks;
	private double lastY = Double.NaN;
	public int tickCount;
	public double fallDistance;
	public boolean hurtMarked;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.width = type.getWidth();
		this.height = type.getHeight();
		this.eyeHeight = type.getEyeHeight();
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		this.defineSynchedData(builder);
		this.entityData = builder.build();
	}

	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	public SynchedEntityData getEntityData() {
		return entityData;
	}

	public EntityType<?> getType() {
		return type;
	}

	/** Generic so that both `ServerLevel l = player.level()` and `player.level() instanceof ServerLevel l` compile on Java 17. */
	@SuppressWarnings("unchecked")
	public <T extends Level> T level() {
		return (T) level;
	}

	public int getId() {
		return id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public RandomSource getRandom() {
		return random;
	}

	public DamageSources damageSources() {
		return level.damageSources();
	}

	// ---- ticking ----

	/** One server tick: the level calls this on each entity. */
	public void tick() {
		tickCount++;
		if (remainingFireTicks > 0) remainingFireTicks--;
		if (vehicle != null) {
			if (vehicle.isRemoved()) {
				stopRiding();
			} else {
				Vec3 seat = vehicle.getPassengerRidingPosition(this);
				setPos(seat.x, seat.y, seat.z);
			}
		}
		checkFall();
		updateSeenBy();
	}

	/** Fall distance grows while the entity goes down in the air; landing on a block calls its fallOn. */
	private void checkFall() {
		if (!Double.isNaN(lastY) && vehicle == null) {
			if (y < lastY) fallDistance += lastY - y;
			if (fallDistance > 0 && onGround()) {
				BlockPos below = BlockPos.containing(x, y - 0.01D, z);
				BlockState state = level.getBlockState(below);
				double distance = fallDistance;
				fallDistance = 0;
				state.getBlock().fallOn(level, state, below, this, distance);
			}
		}
		lastY = y;
	}

	/** Players in the same level within the type's tracking range see the entity. */
	private void updateSeenBy() {
		if (!(level instanceof ServerLevel serverLevel) || this instanceof Player) return;
		// This stub checks the tracking range, in chunks times 16 blocks, on every tick; Minecraft
		// tracks entities in its chunk map and also limits the range by view distance.
		double range = type.getTrackingRange() * 16.0D;
		for (ServerPlayer player : serverLevel.players()) {
			boolean sees = !isRemoved() && distanceToSqr(player) <= range * range;
			if (sees && seenBy.add(player)) startSeenByPlayer(player);
			else if (!sees && seenBy.remove(player)) stopSeenByPlayer(player);
		}
		seenBy.removeIf(player -> {
			if (player.level() == level && !player.isRemoved()) return false;
			stopSeenByPlayer(player);
			return true;
		});
	}

	public void startSeenByPlayer(ServerPlayer player) {
	}

	public void stopSeenByPlayer(ServerPlayer player) {
	}

	// ---- position and rotation ----

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setPos(Vec3 pos) {
		setPos(pos.x, pos.y, pos.z);
	}

	public void snapTo(double x, double y, double z, float yRot, float xRot) {
		setYRot(yRot);
		setXRot(xRot);
		setPos(x, y, z);
		lastY = y;
	}

	public void snapTo(double x, double y, double z) {
		snapTo(x, y, z, yRot, xRot);
	}

	public void teleportTo(double x, double y, double z) {
		snapTo(x, y, z);
	}

	/** Host: moves the entity to a position in the given level (changing dimension when it is another one). */
	public void teleportTo(ServerLevel level, double x, double y, double z) {
		// On a level change this stub keeps the same object and only adds it to the new level; for
		// non-player entities Minecraft copies the entity into the new level and removes the old
		// one.
		if (level != this.level) {
			stopRiding();
			ejectPassengers();
			this.level = level;
			level.addFreshEntity(this);
		}
		snapTo(x, y, z);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public double getY(double fraction) {
		return y + height * fraction;
	}

	public double getEyeY() {
		return y + eyeHeight;
	}

	public Vec3 position() {
		return new Vec3(x, y, z);
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(x, y, z);
	}

	public Vec3 getEyePosition() {
		return new Vec3(x, getEyeY(), z);
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	public Vec3 getLookAngle() {
		double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
		return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	public Direction getDirection() {
		return Direction.fromYRot(yRot);
	}

	public float getBbWidth() {
		return width;
	}

	public float getBbHeight() {
		return height;
	}

	public float getEyeHeight() {
		return eyeHeight;
	}

	public AABB getBoundingBox() {
		return new AABB(x - width / 2.0D, y, z - width / 2.0D, x + width / 2.0D, y + height, z + width / 2.0D);
	}

	public boolean onGround() {
		BlockState below = level.getBlockState(BlockPos.containing(x, y - 0.01D, z));
		// This stub works out ground contact from the block below and how close y is to a whole
		// number; Minecraft reads a flag that movement and collision set.
		return !below.isAir() && !below.liquid() && y - Math.floor(y) < 0.01D;
	}

	public double distanceToSqr(double x, double y, double z) {
		double dx = this.x - x, dy = this.y - y, dz = this.z - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double distanceToSqr(Entity other) {
		return distanceToSqr(other.x, other.y, other.z);
	}

	public double distanceToSqr(Vec3 pos) {
		return distanceToSqr(pos.x, pos.y, pos.z);
	}

	public float distanceTo(Entity other) {
		return (float) Math.sqrt(distanceToSqr(other));
	}

	// ---- movement ----

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 deltaMovement) {
		this.deltaMovement = deltaMovement;
	}

	public void setDeltaMovement(double x, double y, double z) {
		setDeltaMovement(new Vec3(x, y, z));
	}

	public void push(double x, double y, double z) {
		setDeltaMovement(deltaMovement.add(x, y, z));
	}

	public void push(Vec3 v) {
		push(v.x, v.y, v.z);
	}

	public boolean isNoGravity() {
		return noGravity;
	}

	public void setNoGravity(boolean noGravity) {
		this.noGravity = noGravity;
	}

	public boolean isShiftKeyDown() {
		return shiftKeyDown;
	}

	public void setShiftKeyDown(boolean shiftKeyDown) {
		this.shiftKeyDown = shiftKeyDown;
	}

	public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
		return false;
	}

	public void checkFallDistanceAccumulation() {
		if (deltaMovement.y > -0.5D && fallDistance > 1.0D) fallDistance = 1.0D;
	}

	// ---- tags, names ----

	public Set<String> entityTags() {
		return tags;
	}

	public boolean addTag(String tag) {
		return tags.add(tag);
	}

	public boolean removeTag(String tag) {
		return tags.remove(tag);
	}

	public Component getCustomName() {
		return customName;
	}

	public void setCustomName(Component customName) {
		this.customName = customName;
	}

	public void setCustomNameVisible(boolean visible) {
		this.customNameVisible = visible;
	}

	public Component getName() {
		return customName != null ? customName : type.getDescription();
	}

	public Component getDisplayName() {
		return getName();
	}

	public void sendSystemMessage(Component message) {
	}

	// ---- passengers ----

	public List<Entity> getPassengers() {
		return List.copyOf(passengers);
	}

	public Entity getFirstPassenger() {
		return passengers.isEmpty() ? null : passengers.get(0);
	}

	public Entity getVehicle() {
		return vehicle;
	}

	public boolean isPassenger() {
		return vehicle != null;
	}

	public boolean startRiding(Entity vehicle) {
		return startRiding(vehicle, false, true);
	}

	public boolean startRiding(Entity vehicle, boolean force, boolean sendEvent) {
		if (vehicle == this.vehicle || vehicle == this || vehicle.isRemoved()) return false;
		if ((!force && !canRide(vehicle)) || !vehicle.canAddPassenger(this)) return false;
		stopRiding();
		this.vehicle = vehicle;
		vehicle.passengers.add(this);
		Vec3 seat = vehicle.getPassengerRidingPosition(this);
		setPos(seat.x, seat.y, seat.z);
		return true;
	}

	public void stopRiding() {
		if (vehicle != null) {
			vehicle.passengers.remove(this);
			vehicle = null;
			fallDistance = 0;
			lastY = y;
		}
	}

	public void ejectPassengers() {
		for (Entity passenger : getPassengers()) passenger.stopRiding();
	}

	protected boolean canRide(Entity vehicle) {
		return !isShiftKeyDown();
	}

	protected boolean canAddPassenger(Entity passenger) {
		return passengers.isEmpty();
	}

	public Vec3 getPassengerRidingPosition(Entity passenger) {
		return position().add(0.0D, height, 0.0D);
	}

	// ---- life ----

	public boolean isAlive() {
		return !isRemoved();
	}

	public boolean isRemoved() {
		return removalReason != null;
	}

	public void remove(RemovalReason reason) {
		if (removalReason != null) return;
		removalReason = reason;
		ejectPassengers();
		stopRiding();
		updateSeenBy();
	}

	public void discard() {
		remove(RemovalReason.DISCARDED);
	}

	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return false;
	}

	public boolean isInvulnerable() {
		return invulnerable;
	}

	public boolean isInvisible() {
		// Always false in this stub; Minecraft reads the entity's invisibility flag.
		return false;
	}

	public boolean isSpectator() {
		return false;
	}

	public boolean isAlliedTo(Entity other) {
		// Always false in this stub; Minecraft compares the entities' teams.
		return false;
	}

	public InteractionResult interact(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	public void igniteForSeconds(float seconds) {
		remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20.0F));
	}

	public void clearFire() {
		remainingFireTicks = 0;
	}

	public boolean isOnFire() {
		return remainingFireTicks > 0;
	}

	/**
	 * This stub does nothing; Minecraft plays the sound for nearby players.
	 */
	public void playSound(SoundEvent sound, float volume, float pitch) {
	}

	public void gameEvent(GameEvent event) {
	}

	public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
		if (stack.isEmpty()) return null;
		ItemEntity item = new ItemEntity(level, x, y, z, stack);
		level.addFreshEntity(item);
		return item;
	}

	// ---- save and load ----

	/** Host: writes the entity's state (as the game's saveWithoutId does). */
	public ValueOutput saveWithoutId(ValueOutput output) {
		output.putString("UUID", uuid.toString());
		output.putDouble("X", x);
		output.putDouble("Y", y);
		output.putDouble("Z", z);
		output.putFloat("YRot", yRot);
		output.putFloat("XRot", xRot);
		// This stub saves the tags as one newline-joined string, so load splits any tag that
		// contains a newline; Minecraft saves a list.
		output.putString("Tags", String.join("\n", tags));
		output.putBoolean("NoGravity", noGravity);
		if (customName != null) output.putString("CustomName", customName.getString());
		addAdditionalSaveData(output);
		return output;
	}

	/** Host: reads back what saveWithoutId wrote. */
	public void load(ValueInput input) {
		uuid = UUID.fromString(input.getString("UUID").orElse(uuid.toString()));
		snapTo(input.getDoubleOr("X", x), input.getDoubleOr("Y", y), input.getDoubleOr("Z", z), input.getFloatOr("YRot", yRot), input.getFloatOr("XRot", xRot));
		tags.clear();
		input.getString("Tags").filter(s -> !s.isEmpty()).ifPresent(s -> tags.addAll(List.of(s.split("\n"))));
		noGravity = input.getBooleanOr("NoGravity", false);
		customName = input.getString("CustomName").map(Component::literal).orElse(null);
		readAdditionalSaveData(input);
	}

	protected void addAdditionalSaveData(ValueOutput output) {
	}

	protected void readAdditionalSaveData(ValueInput input) {
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + id + " " + EntityType.getKey(type) + " " + x + ", " + y + ", " + z + "]";
	}

	public enum RemovalReason {
		KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION
	}
}
