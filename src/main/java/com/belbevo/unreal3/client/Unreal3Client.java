/*
 * Sets up the client side. It binds a renderer to each of seven mod entity types, registers three
 * key bindings whose presses become payloads sent to the server, adds a HUD badge showing whether
 * chain mining is on, and installs receivers for server state payloads. Key presses flow out
 * through end-of-tick listeners. State flows back through receivers that hand each update to
 * client.execute, and it is cleared or reset on disconnect. The HUD and the cinder render layers
 * then read that state.
 */
package com.belbevo.unreal3.client;

import com.belbevo.unreal3.Unreal3;
import com.belbevo.unreal3.client.render.AiHunterRenderer;
import com.belbevo.unreal3.client.render.DemonGodRenderer;
import com.belbevo.unreal3.client.render.ExperimentGodRenderer;
import com.belbevo.unreal3.client.render.FalseAngelRenderer;
import com.belbevo.unreal3.client.render.MutantResearcherRenderer;
import com.belbevo.unreal3.client.render.StrongAnimalRenderer;
import com.belbevo.unreal3.client.render.ThunderGodRenderer;
import com.belbevo.unreal3.network.ChainMiningStatePayload;
import com.belbevo.unreal3.network.ChainMiningTogglePayload;
import com.belbevo.unreal3.network.CinderWingDomainPayload;
import com.belbevo.unreal3.network.CinderWingSkillPayload;
import com.belbevo.unreal3.network.CinderWingStatePayload;
import com.belbevo.unreal3.registry.Unreal3Entities;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public final class Unreal3Client implements ClientModInitializer {
	/**
	 * Assigned in the register methods below before their tick listeners are added, and read only
	 * by those listeners.
	 */
	private static KeyMapping cinderWingSkillKey;
	private static KeyMapping cinderWingDomainKey;
	private static KeyMapping chainMiningToggleKey;

	@Override
	public void onInitializeClient() {
		EntityRendererRegistry.register(Unreal3Entities.AI_HUNTER, AiHunterRenderer::new);
		EntityRendererRegistry.register(Unreal3Entities.STRONG_ANIMAL, StrongAnimalRenderer::new);
		EntityRendererRegistry.register(Unreal3Entities.MUTANT_RESEARCHER, MutantResearcherRenderer::new);
		EntityRendererRegistry.register(Unreal3Entities.DEMON_GOD, DemonGodRenderer::new);
		EntityRendererRegistry.register(Unreal3Entities.FALSE_ANGEL, FalseAngelRenderer::new);
		EntityRendererRegistry.register(Unreal3Entities.EXPERIMENT_GOD, ExperimentGodRenderer::new);
		EntityRendererRegistry.register(Unreal3Entities.THUNDER_GOD, ThunderGodRenderer::new);
		registerCinderWingKeys();
		registerChainMiningKey();
		registerChainMiningHud();
		registerCinderWingStateSync();
		registerChainMiningStateSync();
	}

	private static void registerCinderWingKeys() {
		cinderWingSkillKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
				"key.unreal3.cinder_wing_skill",
				InputConstants.Type.KEYSYM,
				InputConstants.KEY_M,
				KeyMapping.Category.GAMEPLAY
		));
		cinderWingDomainKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
				"key.unreal3.cinder_wing_domain",
				InputConstants.Type.KEYSYM,
				InputConstants.KEY_N,
				KeyMapping.Category.GAMEPLAY
		));

		// The while loop drains every queued click, so two presses in one tick send two payloads.
		// A press made with no connection, or while the server cannot receive the payload type, is
		// consumed and dropped, not kept for later.
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			while (cinderWingSkillKey.consumeClick()) {
				if (client.getConnection() != null && ClientPlayNetworking.canSend(CinderWingSkillPayload.TYPE)) {
					ClientPlayNetworking.send(CinderWingSkillPayload.INSTANCE);
				}
			}
			while (cinderWingDomainKey.consumeClick()) {
				if (client.getConnection() != null && ClientPlayNetworking.canSend(CinderWingDomainPayload.TYPE)) {
					ClientPlayNetworking.send(CinderWingDomainPayload.INSTANCE);
				}
			}
		});
	}

	/**
	 * P only asks the server to toggle; the client never flips its own flag and waits for the
	 * server's state payload before the HUD changes.
	 */
	private static void registerChainMiningKey() {
		chainMiningToggleKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
				"key.unreal3.chain_mining_toggle",
				InputConstants.Type.KEYSYM,
				InputConstants.KEY_P,
				KeyMapping.Category.GAMEPLAY
		));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			while (chainMiningToggleKey.consumeClick()) {
				if (client.getConnection() != null && ClientPlayNetworking.canSend(ChainMiningTogglePayload.TYPE)) {
					ClientPlayNetworking.send(ChainMiningTogglePayload.INSTANCE);
				}
			}
		});
	}

	/**
	 * Places the badge after the vanilla status effect icons in the HUD draw order.
	 */
	private static void registerChainMiningHud() {
		HudElementRegistry.attachElementAfter(
				VanillaHudElements.MOB_EFFECTS,
				Unreal3.id("chain_mining_indicator"),
				Unreal3Client::renderChainMiningHud
		);
	}

	/**
	 * Right-aligns the label 8 pixels from the right edge and 8 from the top, on a box padded 4
	 * pixels sideways and 3 up and down. For example, with a 427-pixel-wide GUI and a 60-pixel
	 * label, x = 427 - 60 - 8 = 359, and the box spans from 355 to 423.
	 */
	private static void renderChainMiningHud(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
		Minecraft client = Minecraft.getInstance();
		// With no player there is no world loaded, so nothing is drawn.
		if (client.player == null) {
			return;
		}

		boolean enabled = ChainMiningClientState.isEnabled();
		Component text = Component.translatable(enabled ? "hud.unreal3.chain_mining_on" : "hud.unreal3.chain_mining_off");
		int textWidth = client.font.width(text);
		int x = graphics.guiWidth() - textWidth - 8;
		int y = 8;
		// The top byte is alpha: both text colors are fully opaque, and the 0x66000000 box below
		// is black at 102/255, about 40 percent opacity.
		int color = enabled ? 0xFF66FFAA : 0xFFFF7777;

		graphics.fill(x - 4, y - 3, x + textWidth + 4, y + client.font.lineHeight + 3, 0x66000000);
		graphics.text(client.font, text, x, y, color, true);
	}

	private static void registerCinderWingStateSync() {
		// Each update is run through client.execute, so the set is changed on the client thread
		// that the render layers read it from.
		ClientPlayNetworking.registerGlobalReceiver(CinderWingStatePayload.TYPE, (payload, context) -> context
				.client()
				.execute(() -> CinderWingClientState.setWings(payload.entityId(), payload.hasWings())));
		// Empties the wing set so marks from a left session are not applied to entities after
		// reconnecting.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> CinderWingClientState.clear());
	}

	private static void registerChainMiningStateSync() {
		ClientPlayNetworking.registerGlobalReceiver(ChainMiningStatePayload.TYPE, (payload, context) -> context
				.client()
				.execute(() -> ChainMiningClientState.setEnabled(payload.enabled())));
		// Restores the default on state, so a new connection shows on until the server sends its
		// own value.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ChainMiningClientState.reset());
	}
}
