/*
 * Tests the mod's combat features on a running server: the Thunder God's counter, melee thunder
 * and ranged thunder, the Thunder Blade, duels started by the provocation staff, and the cinder
 * wings with their flame charge, glide, skill and domain keys. The private helpers spawn mobs at y
 * 64, bind wings, fill inventory slots and start duels. Many asserts read exact health values:
 * zombies start at 20, and toughPlayer raises the player to 100. Timings are counted in ticks
 * through ticks and press, and each press costs three ticks.
 */
package com.belbevo.unreal3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbevo.unreal3.entity.ThunderGodEntity;
import com.belbevo.unreal3.network.CinderWingStatePayload;
import com.belbevo.unreal3.registry.Unreal3Entities;
import com.belbevo.unreal3.registry.Unreal3Items;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.impl.networking.NetworkingHost;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CombatTest extends GameTestBase {
	/**
	 * Spawns at block x, 64, z with the TRIGGERED reason.
	 */
	private <T extends Entity> T spawn(EntityType<T> type, int x, int z) {
		return type.spawn(this.level, new BlockPos(x, 64, z), EntitySpawnReason.TRIGGERED);
	}

	private Zombie zombie(int x, int z) {
		return spawn(EntityType.ZOMBIE, x, z);
	}

	/**
	 * A second player in creative, used to check that the blade's glowing and the domain's fire
	 * skip this player.
	 */
	private ServerPlayer creativeOther(double x, double z) {
		ServerPlayer other = this.server.getPlayerList().join("Other");
		other.setGameMode(GameType.CREATIVE);
		other.teleportTo(x, 64, z);
		return other;
	}

	/**
	 * 100 health lets the player take several hits of 16 and 20 while the asserts read exact
	 * values.
	 */
	private void toughPlayer() {
		this.player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
		this.player.setHealth(100);
	}

	private void bindWings() {
		hold(Unreal3Items.CINDER_WINGS, 1);
		this.player.useItem(InteractionHand.MAIN_HAND);
	}

	private void give(int slot, Item item, int count) {
		this.player.getInventory().setItem(slot, new ItemStack(item, count));
	}

	/**
	 * The staff marks first and then second; the second use starts the duel.
	 */
	private void duel(LivingEntity first, LivingEntity second) {
		hold(Unreal3Items.PROVOCATION_STAFF, 1);
		this.player.interactOn(first, InteractionHand.MAIN_HAND);
		this.player.interactOn(second, InteractionHand.MAIN_HAND);
	}

	private int bolts() {
		return this.level.getEntities(EntityType.LIGHTNING_BOLT, bolt -> true).size();
	}

	@Test
	void thunderGodCountersAddsThunderToMeleeAndDropsItsLoot() {
		// Countering one hit costs the player 20 health, calls down one bolt, marks the player
		// glowing and makes the god target the player.
		toughPlayer();
		ThunderGodEntity god = spawn(Unreal3Entities.THUNDER_GOD, 3, 0);
		this.player.attack(god);
		assertEquals(80, this.player.getHealth());
		assertEquals(1, bolts());
		assertTrue(this.player.hasEffect(MobEffects.GLOWING));
		assertSame(this.player, god.getTarget());
		god.doHurtTarget(this.level, this.player); // the melee goal's landed hit, then 12 thunder
		// From 80, health drops by the attack damage attribute plus 12.
		assertEquals(80 - god.getAttributeValue(Attributes.ATTACK_DAMAGE) - 12, this.player.getHealth());

		god.setHealth(1);
		this.player.attack(god);
		assertFalse(god.isAlive());
		// Drops become sorted "count item" strings: one blade and two fragments.
		List<String> drops = this.level.getEntities(EntityType.ITEM, item -> true).stream()
				.map(item -> item.getItem().getCount() + " " + item.getItem().getItem()).sorted().toList();
		assertEquals(List.of("1 " + Unreal3Items.THUNDER_BLADE, "2 " + Unreal3Items.THUNDER_GOD_FRAGMENT), drops);
	}

	@Test
	void thunderGodCounterAndRangedThunderKeepTheirCooldownsRangeAndSight() {
		toughPlayer();
		ThunderGodEntity god = spawn(Unreal3Entities.THUNDER_GOD, 3, 0);
		this.player.attack(god);
		// The counter is still on cooldown 13 ticks later and fires again at 14 ticks, taking
		// health from 80 to 60.
		ticks(13);
		this.player.attack(god);
		assertEquals(80, this.player.getHealth());
		ticks(1);
		this.player.attack(god);
		assertEquals(60, this.player.getHealth());

		// the target goal's pick; ranged thunder is first ready 30 ticks after spawn
		god = spawn(Unreal3Entities.THUNDER_GOD, 10, 0);
		god.setTarget(this.player);
		// With a second god 10 blocks away, the first ranged strike at tick 30 takes 16 (60 to
		// 44). The next waits 46 ticks and brings health to 28.
		ticks(29);
		assertEquals(60, this.player.getHealth());
		ticks(1);
		assertEquals(44, this.player.getHealth());
		ticks(45);
		assertEquals(44, this.player.getHealth());
		ticks(1);
		assertEquals(28, this.player.getHealth());

		// A stone block at head height between them blocks sight, so a full 46-tick interval
		// passes without a strike.
		this.level.setBlockAndUpdate(new BlockPos(5, 65, 0), Blocks.STONE.defaultBlockState());
		ticks(46);
		assertEquals(28, this.player.getHealth());
		this.level.setBlockAndUpdate(new BlockPos(5, 65, 0), Blocks.AIR.defaultBlockState());
		this.player.teleportTo(7.5, 64, 0.5);
		ticks(1);
		// No strike lands after a tick at x 7.5 or after a tick at x 69.5, but a tick at x 67.5
		// brings one that deals 16 (28 to 12).
		this.player.teleportTo(69.5, 64, 0.5);
		ticks(1);
		assertEquals(28, this.player.getHealth());
		this.player.teleportTo(67.5, 64, 0.5);
		ticks(1);
		assertEquals(12, this.player.getHealth());
	}

	@Test
	void thunderBladeStrikesTheCylinderAlongTheLook() {
		ItemStack blade = hold(Unreal3Items.THUNDER_BLADE, 1);
		// Yaw 0 and pitch 0 aim along +z. ahead sits on that line, aside is moved off it, behind
		// is at z -3 and beyond, at z 30, is not reached.
		Zombie ahead = zombie(0, 10), aside = zombie(0, 10), behind = zombie(0, -3), beyond = zombie(0, 30);
		aside.teleportTo(5.3, 64, 10.5); // 4.8 off the aim line
		ServerPlayer other = creativeOther(0.5, 8.5);
		this.player.setYRot(0);
		this.player.setXRot(0);
		this.player.useItem(InteractionHand.MAIN_HAND);
		assertEquals("Ninefold thunder!", lastMessage());
		// ahead falls from 20 to 6, taking 14. The other three zombies keep 20, and the creative
		// player gets no glowing.
		assertEquals(10, bolts()); // 9 along the look and 1 on the struck zombie
		assertEquals(6, ahead.getHealth());
		for (Zombie missed : List.of(aside, behind, beyond)) {
			assertEquals(20, missed.getHealth());
		}
		assertFalse(other.hasEffect(MobEffects.GLOWING));
		// One use costs one point of durability.
		assertEquals(1, blade.getDamageValue());

		// The blade is still cooling after 179 ticks and is ready at 180. In creative it kills
		// ahead, which has 6 health left, without further wear.
		ticks(179);
		this.player.useItem(InteractionHand.MAIN_HAND);
		assertEquals(6, ahead.getHealth());
		ticks(1);
		this.player.setGameMode(GameType.CREATIVE);
		this.player.useItem(InteractionHand.MAIN_HAND);
		assertFalse(ahead.isAlive());
		assertEquals(1, blade.getDamageValue());
	}

	@Test
	void provocationStaffMakesTwoMobsDuel() {
		Zombie red = zombie(0, 5), blue = zombie(10, 5);
		red.setCustomName(Component.literal("Red"));
		blue.setCustomName(Component.literal("Blue"));
		hold(Unreal3Items.PROVOCATION_STAFF, 1);
		this.player.interactOn(red, InteractionHand.MAIN_HAND);
		assertEquals("Marked Red. Use the staff on a second target.", lastMessage());
		this.player.interactOn(blue, InteractionHand.MAIN_HAND);
		assertEquals("Duel: Red against Blue.", lastMessage());
		assertSame(blue, red.getTarget());
		assertSame(red, blue.getTarget());
		ticks(1);
		// One tick later each zombie is pulled toward the other: red at x 0 moves +x and blue at x
		// 10 moves -x.
		assertTrue(red.getDeltaMovement().x > 0 && blue.getDeltaMovement().x < 0);

		// Side by side, each lands a 3-damage hit within two ticks, then nothing more until the
		// 26th tick after the move.
		blue.teleportTo(2.5, 64, 5.5);
		ticks(2);
		assertEquals(17, red.getHealth());
		assertEquals(17, blue.getHealth());
		ticks(23);
		assertEquals(17, blue.getHealth());
		ticks(1);
		assertEquals(14, red.getHealth());
		assertEquals(14, blue.getHealth());

		// After 2 ticks with blue at x 40.5, blue takes no hit in 30 ticks once it is back beside
		// red.
		blue.teleportTo(40.5, 64, 5.5);
		ticks(2);
		blue.teleportTo(2.5, 64, 5.5);
		ticks(30);
		assertEquals(14, blue.getHealth());
	}

	@Test
	void duelsEndAfter900TicksOrOnADimensionChange() {
		Zombie a = zombie(0, 5), b = zombie(10, 5), c = zombie(0, 20), d = zombie(10, 20);
		duel(a, b);
		duel(c, d);
		// d changes dimension for two ticks and comes back. The c-d duel stays ended, while a-b
		// keeps pulling.
		d.teleportTo(this.server.getLevel(Level.NETHER), 10.5, 64, 20.5);
		ticks(2);
		d.teleportTo(this.level, 10.5, 64, 20.5);
		ticks(897);
		// Movement is zeroed at tick 899, so any motion after the next four ticks comes from the
		// duel pull.
		a.setDeltaMovement(Vec3.ZERO);
		c.setDeltaMovement(Vec3.ZERO);
		ticks(4);
		assertTrue(a.getDeltaMovement().lengthSqr() > 0); // still pulled on tick 900
		assertEquals(Vec3.ZERO, c.getDeltaMovement());
		// Zeroed again, a stays still, so the 900-tick duel is over.
		a.setDeltaMovement(Vec3.ZERO);
		ticks(4);
		assertEquals(Vec3.ZERO, a.getDeltaMovement());
	}

	@Test
	void atMostTenDuelsRunAndTheOldestIsEvicted() {
		List<Zombie> firsts = new ArrayList<>();
		// Eleven duels in a row, each first zombie standing 2 blocks from its partner.
		for (int i = 0; i < 11; i++) {
			Zombie first = zombie(0, i * 4);
			duel(first, zombie(2, i * 4));
			firsts.add(first);
		}
		ticks(1);
		// After one tick the first pair is untouched at 20, while the second and the eleventh have
		// traded 3-damage hits, so the oldest duel was dropped.
		assertEquals(20, firsts.get(0).getHealth());
		assertEquals(17, firsts.get(1).getHealth());
		assertEquals(17, firsts.get(10).getHealth());
	}

	@Test
	void cinderWingsBindOnce() {
		ItemStack wings = hold(Unreal3Items.CINDER_WINGS, 1);
		this.player.useItem(InteractionHand.MAIN_HAND);
		// Binding tags the player, sends a wing state payload carrying the player's id to the
		// client, posts a message and uses up the item.
		assertTrue(this.player.entityTags().contains("unreal3_cinder_wings"));
		assertTrue(NetworkingHost.receivedByClient.contains(new CinderWingStatePayload(this.player.getId(), true)));
		assertEquals("The cinder wings are bound to you.", lastMessage());
		assertTrue(wings.isEmpty());

		ItemStack second = hold(Unreal3Items.CINDER_WINGS, 1);
		// A second use only reports the binding and keeps the item.
		this.player.useItem(InteractionHand.MAIN_HAND);
		assertEquals("The cinder wings are already bound to you.", lastMessage());
		assertEquals(1, second.getCount());
	}

	@Test
	void wingedPlayersAbsorbFireGlideAndTakeNoFallDamage() {
		this.player.teleportTo(0.5, 80, 0.5);
		// Gliding is off until the wings are bound.
		assertFalse(this.player.canGlide());
		bindWings();
		give(5, Items.LAVA_BUCKET, 1);
		give(6, Items.BLAZE_ROD, 3);
		this.player.fallDistance = 5;
		// One tick absorbs the lava bucket and the three rods, four items in all, into 73 charge.
		// The rods are gone, the empty bucket lands in slot 0, and the fall distance resets.
		ticks(1);
		assertTrue(messages().contains("Absorbed 4 flame: charge 73/100, melee damage 7.6."));
		assertTrue(this.player.getInventory().getItem(6).isEmpty());
		assertTrue(this.player.getInventory().getItem(0).is(Items.BUCKET));
		assertEquals(0, this.player.fallDistance);

		assertTrue(this.player.canGlide());
		// Once bound, the player can start gliding and is still flying a tick later.
		assertTrue(this.player.tryToStartFallFlying());
		ticks(1);
		assertTrue(this.player.isFallFlying());
		assertTrue(this.player.getDeltaMovement().z > 0); // flight sustained along the look

		this.player.setPos(0.5, 64, 0.5); // lands after a 16-block fall
		ticks(1);
		assertEquals(20, this.player.getHealth());
	}

	@Test
	void skillKeyBurstsNearbyMobsThenCoolsDown() {
		// Without wings, the key only reports that fact.
		press(InputConstants.KEY_M);
		assertEquals("You have no cinder wings.", lastMessage());
		bindWings();
		Zombie near = zombie(2, 0), far = zombie(8, 0);
		press(InputConstants.KEY_M);
		// near, at 2 blocks, takes 4 damage and is pushed +x, away from the player. far, at 8
		// blocks, is not reached. The player gets slow falling.
		assertEquals(16, near.getHealth());
		assertTrue(near.getDeltaMovement().x > 0);
		assertEquals(20, far.getHealth());
		assertTrue(this.player.hasEffect(MobEffects.SLOW_FALLING));
		// The second press hits the 12-second cooldown and deals no damage.
		press(InputConstants.KEY_M);
		assertEquals("The cinder wing skill is ready in 12 s.", lastMessage());
		assertEquals(16, near.getHealth());
	}

	@Test
	void domainKeyBurnsNearbyMobsInPulses() {
		bindWings();
		Zombie near = zombie(5, 0), far = zombie(9, 0);
		ServerPlayer other = creativeOther(3.5, 0.5);
		// Without charge the domain does not open; one lava bucket is enough to open it.
		press(InputConstants.KEY_N);
		assertEquals("The cinder domain needs flame charge.", lastMessage());
		give(5, Items.LAVA_BUCKET, 1);
		press(InputConstants.KEY_N);
		assertEquals("Cinder domain opened: 2.0 fire damage a pulse.", lastMessage());
		// The first pulse lands at once (20 to 18) and sets near burning; the next pulse comes 20
		// ticks later.
		assertEquals(18, near.getHealth());
		assertTrue(near.isOnFire());
		ticks(19);
		assertEquals(18, near.getHealth());
		ticks(1);
		assertEquals(16, near.getHealth());
		// near, at 5 blocks, is hit; far, at 9, is not; and the creative player at 3.5 is not set
		// on fire.
		ticks(200);
		assertEquals(4, near.getHealth()); // 8 pulses over 140 ticks
		assertEquals(20, far.getHealth());
		assertFalse(other.isOnFire());
		press(InputConstants.KEY_N);
		// The domain cooldown is still running about 220 ticks after opening.
		assertEquals("The cinder domain is ready in 17 s.", lastMessage());
	}

	@Test
	void flameChargeRaisesBareHandedMeleeDamage() {
		Zombie plain = zombie(2, 0), charged = zombie(-2, 0);
		this.player.attack(plain);
		// A bare hand deals 1 damage before any charge.
		assertEquals(19, plain.getHealth());
		bindWings();
		give(5, Items.LAVA_BUCKET, 1);
		give(6, Items.LAVA_BUCKET, 1);
		ticks(1);
		// The bucket returned from the lava lands in the main hand slot, so the hand is emptied to
		// make the hit bare-handed.
		this.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		this.player.attack(charged);
		// With two lava buckets absorbed, the bare-hand hit deals 5.5.
		assertEquals(14.5F, charged.getHealth());
	}

	@Test
	void flameChargeTakesJustEnoughItemsAndLavaGivesBackABucket() {
		bindWings();
		// The tag sets the charge to 70 before absorbing.
		this.player.addTag("unreal3_cinder_flame_70");
		give(1, Items.BLAZE_ROD, 5);
		give(2, Items.LAVA_BUCKET, 1);
		ticks(1);
		assertTrue(messages().contains("Absorbed 2 flame: charge 100/100, melee damage 10.0."));
		assertEquals(3, this.player.getInventory().getItem(1).getCount()); // (30 + 15) / 16 rods
		// The rods alone fill the charge, so the lava bucket is left untouched.
		assertTrue(this.player.getInventory().getItem(2).is(Items.LAVA_BUCKET));

		// a lava bucket from the offhand with the main inventory full: its bucket is dropped
		this.player.removeTag("unreal3_cinder_flame_100");
		// Clearing the full-charge tag lets the next tick absorb again. Filling slots 0 to 35
		// leaves no room for the bucket from the lava in offhand slot 40, so that bucket drops as
		// an item.
		for (int slot = 0; slot < 36; slot++) {
			give(slot, Items.COBBLESTONE, 64);
		}
		give(40, Items.LAVA_BUCKET, 1);
		ticks(1);
		assertEquals(1, this.level.getEntities(EntityType.ITEM, item -> item.getItem().is(Items.BUCKET)).size());
	}

	@Test
	void cooldownMessagesRoundUpToWholeSeconds() {
		bindWings();
		give(5, Items.LAVA_BUCKET, 1);
		press(InputConstants.KEY_M);
		ticks(36);
		press(InputConstants.KEY_M); // 201 ticks left
		// The skill cooldown is 240 ticks: 36 + 3 ticks between the two actions leave 201, which
		// is 10.05 s and is shown as 11.
		assertEquals("The cinder wing skill is ready in 11 s.", lastMessage());
		ticks(18);
		press(InputConstants.KEY_M); // 180 ticks left
		// 18 + 3 more ticks leave exactly 180, which is 9 s with no rounding.
		assertEquals("The cinder wing skill is ready in 9 s.", lastMessage());

		press(InputConstants.KEY_N);
		ticks(16);
		press(InputConstants.KEY_N); // 541 ticks left
		// The domain cooldown is 560 ticks: 16 + 3 ticks leave 541, which is 27.05 s and is shown
		// as 28.
		assertEquals("The cinder domain is ready in 28 s.", lastMessage());
	}
}
