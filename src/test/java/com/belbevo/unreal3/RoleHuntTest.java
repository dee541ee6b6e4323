/*
 * Drives the hunt game through commands, held items and server ticks, and checks the result in the
 * player's entity tags, chat messages and live AI hunter entities. The tags carry the state that
 * commands, items and the director share: unreal3_runner or unreal3_hunter for the role,
 * unreal3_game_started for a running hunt, and unreal3_current_hunter_<uuid>_<generation> on the
 * hunter that belongs to a runner. Timing is checked in ticks: the 10-second release countdown is
 * 200 ticks at the game's 20 ticks a second. The other tests check what the director does on its
 * own when ticks run, with no command.
 */
package com.belbevo.unreal3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbevo.unreal3.entity.AiHunterEntity;
import com.belbevo.unreal3.registry.Unreal3Entities;
import com.belbevo.unreal3.registry.Unreal3Items;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class RoleHuntTest extends GameTestBase {
	/**
	 * STARTED is the tag a player carries while a hunt runs; PROMPT and SPAWNED are exact chat
	 * texts that tests compare whole.
	 */
	static final String PROMPT = "Start the hunt? [是] [否]", STARTED = "unreal3_game_started", SPAWNED = "An AI hunter spawned.";

	/**
	 * Discarded hunters are filtered out, so the list holds only hunters still in play in the
	 * given level.
	 */
	List<AiHunterEntity> hunters(ServerLevel in) {
		return in.getEntities(Unreal3Entities.AI_HUNTER, h -> !h.isRemoved());
	}

	Set<String> tags() {
		return this.player.entityTags();
	}

	/**
	 * Counts exact matches over every message received, so a test can prove a message came once
	 * and was not repeated, which lastMessage alone cannot show.
	 */
	long count(String message) {
		return messages().stream().filter(message::equals).count();
	}

	@Test
	void roleCommandsSetAndClearTags() {
		command("/unreal3 runner");
		assertEquals("You are now a runner.", lastMessage());
		assertTrue(tags().contains("unreal3_runner"));
		command("/unreal3 hunter");
		assertEquals("You are now a hunter.", lastMessage());
		// An exact set, so taking the hunter role must also drop the runner tag.
		assertEquals(Set.of("unreal3_hunter"), tags());
		// Start adds the started tag, so the empty check after clear shows that clear removes that
		// tag as well as the role.
		command("/unreal3 start");
		command("/unreal3 clear");
		assertEquals("Your role is cleared.", lastMessage());
		assertTrue(tags().isEmpty());
	}

	@Test
	void statusTellsRoleRunnerFirst() {
		command("/unreal3 hunter");
		command("/unreal3 status");
		assertEquals("Your role: hunter", lastMessage());
		// Adding the runner tag beside the hunter tag shows that status reports runner when a
		// player carries both.
		this.player.addTag("unreal3_runner");
		command("/unreal3 status");
		assertEquals("Your role: runner", lastMessage());
	}

	@Test
	void startDiscardsHuntersAndSpawnsOneHeldForTheCountdown() {
		// This hunter is in the Nether, not in the player's level, so its removal shows that start
		// reaches hunters in other dimensions too.
		AiHunterEntity old = Unreal3Entities.AI_HUNTER.spawn(this.server.getLevel(Level.NETHER), new BlockPos(0, 64, 0), EntitySpawnReason.TRIGGERED);
		command("/unreal3 start");
		assertTrue(old.isRemoved());
		assertEquals("The hunt has started.", lastMessage());
		assertEquals(1, count("The AI hunter is released in 10 seconds. Run!"));
		assertTrue(tags().contains(STARTED));
		AiHunterEntity hunter = hunters(this.level).get(0);
		assertEquals(1, hunters(this.level).size());
		assertEquals(this.player.position(), hunter.position());
		// 200 ticks is the 10-second countdown: after 199 the release message must still be
		// absent, and the 200th tick sends it exactly once.
		ticks(199);
		assertEquals(0, count("The AI hunter is released!"));
		ticks(1);
		assertEquals(1, count("The AI hunter is released!"));
		// Spawn replaces the held hunter: the old one is removed and the count stays at 1.
		command("/unreal3 spawn");
		assertEquals(SPAWNED, lastMessage());
		assertTrue(hunter.isRemoved());
		assertEquals(1, hunters(this.level).size());
	}

	@Test
	void laterDiscardsHuntersAndGivesTheSelectorOnce() {
		command("/unreal3 start");
		command("/unreal3 later");
		// Declining twice must still leave one selector, so a repeated later does not hand out
		// another.
		command("/unreal3 later");
		assertEquals("Hunt declined. Use the hunter chase selector to start later.", lastMessage());
		assertTrue(hunters(this.level).isEmpty());
		assertFalse(tags().contains(STARTED));
		int selectors = 0;
		// Counts are summed over every slot, so a stack of two, or two separate stacks, fails the
		// check.
		for (int i = 0; i < this.player.getInventory().getContainerSize(); i++) {
			ItemStack stack = this.player.getInventory().getItem(i);
			selectors += stack.is(Unreal3Items.HUNTER_CHASE_SELECTOR) ? stack.getCount() : 0;
		}
		assertEquals(1, selectors);
	}

	@Test
	void directorPromptsOnceAndKeepsAHunterForAStartedRunner() {
		// One tick with no role is enough for the director to make the player a runner and send
		// the prompt; the 60 ticks after it must not repeat the prompt.
		ticks(1);
		assertTrue(tags().contains("unreal3_runner"));
		assertEquals(PROMPT, lastMessage());
		ticks(60);
		assertEquals(1, count(PROMPT));
		command("/unreal3 start");
		// Discarding the hunter of a started runner makes the director spawn a replacement within
		// 20 ticks.
		hunters(this.level).get(0).discard();
		ticks(20);
		assertEquals(1, hunters(this.level).size());
	}

	@Test
	void marksSetTheirRoleAndStay() {
		ItemStack mark = hold(Unreal3Items.HUNTER_MARK, 1);
		// Using a mark sets the role but does not consume the item; the count stays at 1.
		this.player.useItem(InteractionHand.MAIN_HAND);
		assertEquals(Set.of("unreal3_hunter"), tags());
		assertEquals(1, mark.getCount());
		mark = hold(Unreal3Items.RUNNER_MARK, 1);
		this.player.useItem(InteractionHand.MAIN_HAND);
		assertEquals(Set.of("unreal3_runner"), tags());
		assertEquals("You are now a runner.", lastMessage());
		assertEquals(1, mark.getCount());
	}

	@Test
	void beaconStartsTheHuntWithAHunterBeyondTheFace() {
		ItemStack beacon = hold(Unreal3Items.HUNTER_BEACON, 2);
		// Used on the top face of the block at y 63, the beacon places the hunter in the space
		// above, at y 64, and consumes one of the two beacons.
		assertEquals(InteractionResult.SUCCESS, this.player.useItemOn(new BlockPos(5, 63, 2), Direction.UP, InteractionHand.MAIN_HAND));
		assertEquals(SPAWNED, lastMessage());
		assertEquals(1, beacon.getCount());
		assertTrue(tags().contains(STARTED));
		assertEquals(new BlockPos(5, 64, 2), hunters(this.level).get(0).blockPosition());
		assertEquals(1, hunters(this.level).size());
	}

	@Test
	void selectorOffersTheChoiceAgain() {
		// After later, 40 ticks pass without a prompt; the selector then offers it again and is
		// not consumed.
		command("/unreal3 later");
		ticks(40);
		assertEquals(0, count(PROMPT));
		ItemStack selector = hold(Unreal3Items.HUNTER_CHASE_SELECTOR, 1);
		this.player.useItem(InteractionHand.MAIN_HAND);
		assertEquals(PROMPT, lastMessage());
		assertEquals(1, selector.getCount());
	}

	@Test
	void consoleSourceCannotRunPlayerCommands() {
		// The dispatcher is called directly, so the input has no leading slash; the server's own
		// source is not a player, so the command throws and no tag changes.
		assertThrows(CommandSyntaxException.class, () -> this.server.getCommands().getDispatcher().execute("unreal3 runner", this.server.createCommandSourceStack()));
		assertTrue(tags().isEmpty());
	}

	@Test
	void staleGenerationHunterIsDiscarded() {
		command("/unreal3 start");
		AiHunterEntity current = hunters(this.level).get(0);
		AiHunterEntity stale = Unreal3Entities.AI_HUNTER.spawn(this.level, new BlockPos(4, 64, 0), EntitySpawnReason.TRIGGERED);
		// Generation 0 is not the generation that start gave the current hunter, so the test
		// expects the director to discard this one within 20 ticks and keep only the current
		// hunter.
		stale.addTag("unreal3_current_hunter_" + this.player.getUUID() + "_0");
		ticks(20);
		assertTrue(stale.isRemoved());
		assertEquals(List.of(current), hunters(this.level));
	}

	@Test
	void dimensionChangeRespawnsTheHunterWithANewGeneration() {
		command("/unreal3 start");
		ServerLevel nether = this.server.getLevel(Level.NETHER);
		// Changing dimension removes the overworld hunter and spawns one in the Nether for the
		// same runner, tagged with generation 2.
		this.player.teleportTo(nether, 0.5D, 64.0D, 0.5D);
		ticks(20);
		assertTrue(hunters(this.level).isEmpty());
		assertEquals(1, hunters(nether).size());
		assertTrue(hunters(nether).get(0).entityTags().contains("unreal3_current_hunter_" + this.player.getUUID() + "_2"));
	}

	@Test
	void twoStartedRunnersKeepTheirOwnHunters() {
		// A second player joins so that two runners each hold a hunter at once.
		ServerPlayer other = this.server.getPlayerList().join("Other");
		command("/unreal3 start");
		this.server.getCommands().performPrefixedCommand(other.createCommandSourceStack(), "/unreal3 start");
		ticks(20);
		List<AiHunterEntity> kept = hunters(this.level);
		assertEquals(2, kept.size());
		// The same two entities remain after 40 more ticks, so the director keeps existing hunters
		// rather than respawning them.
		ticks(40);
		assertEquals(kept, hunters(this.level));

		// The other runner's dimension change moves only its own hunter.
		ServerLevel nether = this.server.getLevel(Level.NETHER);
		other.teleportTo(nether, 0.5D, 64.0D, 0.5D);
		ticks(20);
		// Ownership is checked by UUID on each side: the overworld hunter is still the first
		// player's and is one of the two originally kept.
		assertEquals(Optional.of(this.player.getUUID()), hunters(this.level).get(0).getOwnerUuid());
		assertTrue(kept.contains(hunters(this.level).get(0)));
		assertEquals(1, hunters(this.level).size());
		assertEquals(Optional.of(other.getUUID()), hunters(nether).get(0).getOwnerUuid());
	}

	@Test
	void promptClicksRunStartAndLater() {
		ticks(1);
		// The last message is read as a Component rather than as text so that its click events can
		// be inspected.
		Component prompt = this.player.getReceivedMessages().get(this.player.getReceivedMessages().size() - 1);
		// Collects RunCommand click events in the order of the prompt's text parts; the expected
		// order is start, then later.
		List<String> clicks = prompt.stream().map(c -> c.getStyle().getClickEvent())
				.filter(e -> e instanceof ClickEvent.RunCommand).map(e -> ((ClickEvent.RunCommand) e).command()).toList();
		assertEquals(List.of("/unreal3 start", "/unreal3 later"), clicks);
		command(clicks.get(0));
		assertEquals("The hunt has started.", lastMessage());
		assertEquals(1, hunters(this.level).size());
		command(clicks.get(1));
		assertTrue(hunters(this.level).isEmpty());
	}

	@Test
	void nothingSpawnsBeyondTheWorldLimit() {
		ItemStack beacon = hold(Unreal3Items.HUNTER_BEACON, 1);
		// The east face of x 29999999 targets x 30000000, outside the world's horizontal limit of
		// 30,000,000, so the beacon fails and is not consumed.
		assertEquals(InteractionResult.FAIL, this.player.useItemOn(new BlockPos(29999999, 63, 0), Direction.EAST, InteractionHand.MAIN_HAND));
		assertEquals(1, beacon.getCount());
		assertEquals(0, count(SPAWNED));
		// The player stands past the limit at x 30000005.5, so start cannot place the hunter and
		// reports that instead.
		this.player.teleportTo(this.level, 30000005.5D, 64.0D, 0.5D);
		command("/unreal3 start");
		assertEquals("The AI hunter could not spawn.", lastMessage());
	}
}
