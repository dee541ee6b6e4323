/*
 * Drives the mod's animal curse and boss chain on a running server. Each test puts an item in the
 * player's main hand, uses it and ticks. It then checks spawned entities, effects, boss bars, chat
 * lines and ground drops. The helpers work on GameTestBase's shared server, level and player
 * fields, and takeDrops discards what it reports, so each call sees only the drops since the last
 * one. The chain runs from mutant core to researcher, access card to Demon God, lore book to False
 * Angel and wing fragment to Experiment God, whose curse seal ends the curse in a way a restarted
 * server still sees.
 */
package com.belbevo.unreal3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbevo.unreal3.entity.StrongAnimalEntity;
import com.belbevo.unreal3.registry.Unreal3Entities;
import com.belbevo.unreal3.registry.Unreal3Items;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

class BossChainTest extends GameTestBase {
	/**
	 * Uses whatever hold last put in the main hand, so tests call hold first.
	 */
	void use() {
		player.useItem(InteractionHand.MAIN_HAND);
	}

	/**
	 * Attacks up to 1000 times and stops as soon as the entity dies. The cap keeps a mob that
	 * never dies from hanging the test; the assert then fails it instead.
	 */
	void kill(LivingEntity entity) {
		for (int i = 0; i < 1000 && entity.isAlive(); i++) player.attack(entity);
		assertFalse(entity.isAlive());
	}

	/** Item drops on the ground as "id count", sorted; they are removed. */
	List<String> takeDrops() {
		// Each entry reads like "unreal3:mutant_core 3". Sorting the strings makes the result
		// independent of entity order, and discarding each item keeps it out of the next call.
		List<String> drops = new ArrayList<>();
		for (var item : level.getEntities(EntityType.ITEM, e -> true)) {
			drops.add(item.getItem().getItem() + " " + item.getItem().getCount());
			item.discard();
		}
		return drops.stream().sorted().toList();
	}

	List<String> bars(ServerPlayer who) {
		// The names of the boss bars this player currently sees; the tests expect an empty list
		// once the boss is dead.
		return who.bossBars.stream().map(bar -> bar.getName().getString()).toList();
	}

	<T extends Entity> T only(EntityType<T> type) {
		// Fails on zero entities or on several, with the type as the message, so it also proves
		// that a summon spawned exactly one.
		List<T> all = level.getEntities(type, e -> true);
		assertEquals(1, all.size(), type.toString());
		return all.get(0);
	}

	@Test
	void traitItemsApplyEffectsAndAreConsumedUnlessCreative() {
		// Holding two lets the count show that one use consumes exactly one item.
		ItemStack wool = hold(Unreal3Items.CHARGED_WOOL, 2);
		use();
		assertEquals(1, wool.getCount());
		assertEquals(1, player.getEffect(MobEffects.ABSORPTION).getAmplifier());
		// 1200 ticks is one minute at 20 ticks a second.
		assertEquals(1200, player.getEffect(MobEffects.ABSORPTION).getDuration());
		assertTrue(player.hasEffect(MobEffects.RESISTANCE) && player.hasEffect(MobEffects.REGENERATION));
		assertEquals("Use to gain the charged wool trait", tooltip(Unreal3Items.CHARGED_WOOL).get(0));

		// Every trait item gives some effect and has a translated tooltip; creative keeps the item.
		player.setGameMode(GameType.CREATIVE);
		for (Item item : new Item[] {Unreal3Items.CHARGED_WOOL, Unreal3Items.PIG_TROTTER, Unreal3Items.HARDENED_HIDE,
				Unreal3Items.GUST_FEATHER, Unreal3Items.RABBIT_SPARK, Unreal3Items.MUTANT_HORSESHOE, Unreal3Items.AQUA_SCALE,
				Unreal3Items.TURTLE_PLATE, Unreal3Items.VENOM_STINGER, Unreal3Items.TRADE_LEDGER, Unreal3Items.GOLEM_SCRAP,
				Unreal3Items.WILD_FANG, Unreal3Items.MUTANT_SAMPLE, Unreal3Items.MUTANT_FUSION_CORE}) {
			// Clearing first makes each item's check see only the effects that item gave, not ones
			// left by the previous item.
			player.getActiveEffects().clear();
			ItemStack stack = hold(item, 1);
			use();
			assertFalse(player.getActiveEffects().isEmpty(), item.toString());
			// In creative mode the count stays at 1 after use.
			assertEquals(1, stack.getCount());
			assertTrue(tooltip(item).get(0).startsWith("Use to gain the"), item.toString());
		}
	}

	@Test
	void hitOnPassiveMobMakesStrongAnimalThatStrikesOnlyThatPlayer() {
		// Other stands nearer to the animal than the player who hits it.
		ServerPlayer other = server.getPlayerList().join("Other");
		other.teleportTo(level, 1.5D, 64.0D, 1.0D);
		var sheep = EntityType.SHEEP.spawn(level, new BlockPos(1, 64, 0), EntitySpawnReason.TRIGGERED);
		// A set yaw lets the test check below that the strong animal takes over the rotation as
		// well as the position.
		sheep.setYRot(90.0F);
		player.attack(sheep);
		// The hit removes the sheep outright instead of hurting it, and a strong animal of the
		// sheep variant appears in its place.
		assertTrue(sheep.isRemoved());
		StrongAnimalEntity strong = only(Unreal3Entities.STRONG_ANIMAL);
		assertEquals(StrongAnimalEntity.SHEEP, strong.getVariant());
		assertEquals("强壮喜羊羊", strong.getCustomName().getString());
		assertEquals(List.of(sheep.getX(), sheep.getY(), sheep.getZ(), 90.0D),
				List.of(strong.getX(), strong.getY(), strong.getZ(), (double) strong.getYRot()));
		// The new animal starts at full health; the hit on the sheep is not carried over.
		assertEquals(strong.getMaxHealth(), strong.getHealth());

		float health = player.getHealth();
		// Within one tick it picks the player who hit the sheep, not the nearer Other, and deals 3
		// damage.
		ticks(1);
		assertSame(player, strong.getTarget());
		assertEquals(health - 3.0F, player.getHealth());
		assertEquals(other.getMaxHealth(), other.getHealth());

		// A monster is no passive mob: it takes the hit.
		var zombie = EntityType.ZOMBIE.spawn(level, new BlockPos(-1, 64, 0), EntitySpawnReason.TRIGGERED);
		// Bare-handed, the player deals 1 damage, and no second strong animal appears.
		player.attack(zombie);
		assertEquals(zombie.getMaxHealth() - 1.0F, zombie.getHealth());
		assertEquals(1, level.getEntities(Unreal3Entities.STRONG_ANIMAL, e -> true).size());
	}

	@Test
	void strongAnimalKeepsStateThroughSaveAndDropsCoreAndSourceTrait() {
		// Hitting the chicken yields a strong animal of the chicken variant.
		player.attack(EntityType.CHICKEN.spawn(level, new BlockPos(1, 64, 0), EntitySpawnReason.TRIGGERED));
		StrongAnimalEntity strong = only(Unreal3Entities.STRONG_ANIMAL);
		// A round trip through saved data: the animal is discarded and a fresh one, created with
		// the LOAD reason, reads the data back, so its variant and name must come from the save.
		ValueOutput out = strong.saveWithoutId(new ValueOutput());
		strong.discard();
		StrongAnimalEntity loaded = Unreal3Entities.STRONG_ANIMAL.create(level, EntitySpawnReason.LOAD);
		loaded.load(out.toInput());
		level.addFreshEntity(loaded);
		assertEquals(StrongAnimalEntity.CHICKEN, loaded.getVariant());
		assertEquals("强壮鸡哥", loaded.getCustomName().getString());

		float health = player.getHealth();
		ticks(1);
		// The loaded animal still attacks the player within one tick.
		assertSame(player, loaded.getTarget());
		assertEquals(health - 3.0F, player.getHealth());

		kill(loaded);
		// The gust feather follows the chicken source and drops alongside one mutant core.
		assertEquals(List.of("unreal3:gust_feather 1", "unreal3:mutant_core 1"), takeDrops());
	}

	@Test
	void mutantCoreSummonsResearcherWithBossBarPulseAndLoot() {
		// Two cores are held, so one is used up and one stays.
		ItemStack cores = hold(Unreal3Items.MUTANT_CORE, 2);
		use();
		assertEquals("The Mutant Researcher is summoned.", lastMessage());
		assertEquals(1, cores.getCount());
		Mob researcher = only(Unreal3Entities.MUTANT_RESEARCHER);
		// The summon lands on a fixed spot, which is asserted exactly.
		assertEquals(List.of(0.5D, 64.0D, 6.5D), List.of(researcher.getX(), researcher.getY(), researcher.getZ()));

		// Other stands 9 blocks from it: it sees the bar but is out of the pulse.
		ServerPlayer other = server.getPlayerList().join("Other");
		// z 15.5 is 9 blocks from the researcher at z 6.5.
		other.teleportTo(level, 0.5D, 64.0D, 15.5D);
		// No pulse comes during the first 120 ticks. The 121st tick gives the player weakness,
		// slowness and glowing but gives nothing to Other, who still sees the bar.
		ticks(120);
		assertEquals(List.of("Mutant Researcher"), bars(player));
		assertEquals(List.of("Mutant Researcher"), bars(other));
		assertFalse(player.hasEffect(MobEffects.WEAKNESS));
		ticks(1);
		assertTrue(player.hasEffect(MobEffects.WEAKNESS) && player.hasEffect(MobEffects.SLOWNESS) && player.hasEffect(MobEffects.GLOWING));
		assertTrue(other.getActiveEffects().isEmpty());

		// Death removes the bar and drops three cores, two samples and the access card, which
		// starts the next step.
		kill(researcher);
		assertEquals(List.of(), bars(player));
		assertEquals(List.of("unreal3:mutant_core 3", "unreal3:mutant_sample 2", "unreal3:researcher_access_card 1"),
				takeDrops());
	}

	@Test
	void bossChainFromAccessCardToCurseSeal() {
		// A single card is used up, leaving the hand empty.
		hold(Unreal3Items.RESEARCHER_ACCESS_CARD, 1);
		use();
		assertEquals("The Demon God is summoned.", lastMessage());
		assertTrue(player.getMainHandItem().isEmpty());
		Mob demon = only(Unreal3Entities.DEMON_GOD);
		// The Demon God is placed at z 5.5, while the False Angel below is placed at z 6.5.
		assertEquals(5.5D, demon.getZ());
		// The bar is there after one tick.
		ticks(1);
		assertEquals(List.of("Demon God"), bars(player));
		kill(demon);
		assertEquals(List.of(), bars(player));
		// The lore book among the drops starts the next summon.
		assertEquals(List.of("unreal3:cinder_wings 1", "unreal3:tartarus_lore_book 1"), takeDrops());

		hold(Unreal3Items.TARTARUS_LORE_BOOK, 1);
		use();
		assertEquals("The False Angel is summoned.", lastMessage());
		assertTrue(player.getMainHandItem().isEmpty());
		Mob angel = only(Unreal3Entities.FALSE_ANGEL);
		assertEquals(6.5D, angel.getZ());
		kill(angel);
		assertEquals(List.of("unreal3:angelic_wing_fragment 1"), takeDrops());

		hold(Unreal3Items.ANGELIC_WING_FRAGMENT, 1);
		use();
		assertEquals("The Experiment God is summoned.", lastMessage());
		assertTrue(player.getMainHandItem().isEmpty());
		// The Experiment God ends the chain and drops the curse seal that the tests below use.
		kill(only(Unreal3Entities.EXPERIMENT_GOD));
		assertEquals(List.of("unreal3:curse_seal 1", "unreal3:godslayer_sword 1"), takeDrops());
	}

	@Test
	void summonItemsAreKeptWhenNoSpotFitsOrInCreative() {
		// Walled in: deep in the stone.
		player.teleportTo(level, 0.5D, 10.0D, 0.5D);
		// When the summon fails, neither item is consumed and no boss entity is left behind.
		ItemStack core = hold(Unreal3Items.MUTANT_CORE, 1);
		use();
		assertEquals("No room to summon the Mutant Researcher.", lastMessage());
		assertEquals(1, core.getCount());
		ItemStack card = hold(Unreal3Items.RESEARCHER_ACCESS_CARD, 1);
		use();
		assertEquals("No room to summon the Demon God.", lastMessage());
		assertEquals(1, card.getCount());
		assertTrue(level.getEntities(Unreal3Entities.DEMON_GOD, e -> true).isEmpty());
		assertTrue(level.getEntities(Unreal3Entities.MUTANT_RESEARCHER, e -> true).isEmpty());

		// Back on the surface in creative, the card from above is still in hand. It summons
		// without losing its count, and the lore book does the same.
		player.teleportTo(level, 0.5D, 64.0D, 0.5D);
		player.setGameMode(GameType.CREATIVE);
		use();
		assertEquals("The Demon God is summoned.", lastMessage());
		assertEquals(1, card.getCount());
		hold(Unreal3Items.TARTARUS_LORE_BOOK, 1);
		use();
		assertEquals("The False Angel is summoned.", lastMessage());
		assertEquals(1, player.getMainHandItem().getCount());
	}

	@Test
	void curseSealBreaksTheCurseOnceAndAnimalsThenTakeDamage() {
		// The seal is used up when it breaks the curse.
		ItemStack seal = hold(Unreal3Items.CURSE_SEAL, 1);
		use();
		assertEquals("The animal curse is broken.", lastMessage());
		assertTrue(seal.isEmpty());
		var pig = EntityType.PIG.spawn(level, new BlockPos(1, 64, 0), EntitySpawnReason.TRIGGERED);
		// With the curse broken, a hit only costs the pig 1 health and spawns no strong animal.
		player.attack(pig);
		assertEquals(pig.getMaxHealth() - 1.0F, pig.getHealth());
		assertTrue(level.getEntities(Unreal3Entities.STRONG_ANIMAL, e -> true).isEmpty());

		// Using a seal again only reports that the curse is broken and keeps the item.
		ItemStack second = hold(Unreal3Items.CURSE_SEAL, 1);
		use();
		assertEquals("The animal curse is already broken.", lastMessage());
		assertEquals(1, second.getCount());
	}

	@Test
	void curseBrokenFlagIsReadBackByANewServer() {
		hold(Unreal3Items.CURSE_SEAL, 1);
		use();
		// Restarts on the same world directory. The fields are reassigned because they still point
		// at the stopped server, and the AfterEach stop then acts on the new one.
		Minecraft.getInstance().disconnect();
		server.stop();
		server = new MinecraftServer(world);
		server.start();
		level = server.overworld();
		player = server.getPlayerList().join("Player");
		Minecraft.getInstance().connect(player);

		// The sheep survives the hit, which shows the broken flag was read back from the world
		// data.
		var sheep = EntityType.SHEEP.spawn(level, new BlockPos(1, 64, 0), EntitySpawnReason.TRIGGERED);
		player.attack(sheep);
		assertFalse(sheep.isRemoved());
		hold(Unreal3Items.CURSE_SEAL, 1);
		use();
		assertEquals("The animal curse is already broken.", lastMessage());
	}
}
