// Stand-in for Minecraft's Player: inventory, cooldowns, abilities and the player's own actions.
package net.minecraft.world.entity.player;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.EntityHitResult;

/**
 * isCreative always gives false here, unlike Minecraft, which reads the player's game mode, so
 * every creative check in these methods fails.
 */
public abstract class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	private final Abilities abilities = new Abilities();
	private final String name;

	protected Player(Level level, String name) {
		super(EntityType.PLAYER, level);
		this.name = name;
	}

	@Override
	public void tick() {
		super.tick();
		cooldowns.tick();
	}

	@Override
	public Component getName() {
		return Component.literal(name);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ItemCooldowns getCooldowns() {
		return cooldowns;
	}

	public Abilities getAbilities() {
		return abilities;
	}

	public boolean isCreative() {
		return false;
	}

	@Override
	public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
		return super.isInvulnerableTo(level, source) || abilities.invulnerable || isCreative() || isSpectator();
	}

	/** A dead player stays in the level (there is no respawn in the stand-in). */
	@Override
	public void die(DamageSource source) {
		setHealth(0.0F);
	}

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		int index = inventory == null ? -1 : inventory.slotOf(slot);
		return index < 0 ? super.getItemBySlot(slot) : inventory.getItem(index);
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		int index = inventory.slotOf(slot);
		if (index < 0) super.setItemSlot(slot, stack);
		else inventory.setItem(index, stack);
	}

	public ItemEntity drop(ItemStack stack, boolean randomly) {
		return level() instanceof ServerLevel level ? spawnAtLocation(level, stack) : null;
	}

	public boolean tryToStartFallFlying() {
		if (isFallFlying() || !canGlide()) return false;
		startFallFlying();
		return true;
	}

	public boolean blockActionRestricted(Level level, BlockPos pos, GameType gameType) {
		// Adventure mode is always restricted here, with no check of the held item's can_break
		// predicate, and mayBuild restricts even in survival, unlike Minecraft.
		return gameType == GameType.SPECTATOR || gameType == GameType.ADVENTURE || !abilities.mayBuild;
	}

	public boolean hasCorrectToolForDrops(BlockState state) {
		return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
	}

	// ---- the player's actions ----

	/** A melee hit: the damage is read from the ATTACK_DAMAGE attribute. */
	public void attack(Entity target) {
		if (!(level() instanceof ServerLevel level) || target == this) return;
		// Only the attribute value is dealt, without the enchantment bonuses, critical hits,
		// sweeps and attack-cooldown scaling that Minecraft adds.
		float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
		target.hurtServer(level, this.damageSources().playerAttack(this), damage);
	}

	/** Using the held item in the air, as the game does. */
	public InteractionResult useItem(InteractionHand hand) {
		ItemStack stack = getItemInHand(hand);
		if (stack.isEmpty() || cooldowns.isOnCooldown(stack)) return InteractionResult.PASS;
		return stack.use(level(), this, hand);
	}

	/** Using the held item on a block face. */
	public InteractionResult useItemOn(BlockPos pos, Direction face, InteractionHand hand) {
		ItemStack stack = getItemInHand(hand);
		if (stack.isEmpty() || cooldowns.isOnCooldown(stack)) return InteractionResult.PASS;
		return stack.useOn(new UseOnContext(level(), this, hand, stack, pos, face));
	}

	/** Interacting with an entity: UseEntityCallback, then the item on a living target, then the entity itself. */
	public InteractionResult interactOn(Entity entity, InteractionHand hand) {
		// Minecraft calls entity.interact before the held item and fires this Fabric callback from
		// the packet handler, not from interactOn.
		InteractionResult result = UseEntityCallback.EVENT.invoker().interact(this, level(), hand, entity, new EntityHitResult(entity));
		if (result != InteractionResult.PASS) return result;
		ItemStack stack = getItemInHand(hand);
		if (entity instanceof LivingEntity living && !stack.isEmpty()) {
			result = stack.interactLivingEntity(this, living, hand);
			if (result != InteractionResult.PASS) return result;
		}
		return entity.interact(this, hand);
	}
}
