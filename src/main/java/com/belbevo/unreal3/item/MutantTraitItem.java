/*
 * An item tied to one Trait that, used on the server, gives the player that trait's fixed set of
 * potion effects and consumes one outside creative. Durations are written as 20 times seconds
 * because effects count game ticks, and the amplifier is the level minus one. The tooltip key is
 * built from the trait's tooltipPath.
 */
package com.belbevo.unreal3.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public final class MutantTraitItem extends Item {
	/**
	 * Fixed at construction, so each item instance always grants the same effect set.
	 */
	private final Trait trait;

	public MutantTraitItem(Trait trait, Item.Properties properties) {
		super(properties);
		this.trait = trait;
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		// Client-side use applies nothing but still returns SUCCESS.
		if (player instanceof ServerPlayer serverPlayer) {
			applyTrait(serverPlayer);
			if (!serverPlayer.isCreative()) {
				// The stack is shrunk after the effects are applied, and creative players keep it.
				serverPlayer.getItemInHand(hand).shrink(1);
			}
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
		// CHARGED_WOOL, for example, yields the key "tooltip.unreal3.charged_wool".
		tooltip.accept(Component.translatable("tooltip.unreal3." + this.trait.tooltipPath).withStyle(ChatFormatting.GRAY));
	}

	private void applyTrait(ServerPlayer player) {
		// The switch has no default, so a constant added without a case would grant nothing.
		switch (this.trait) {
			case CHARGED_WOOL -> {
				player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 20 * 60, 1));
				player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 20 * 25, 0));
				player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 20 * 8, 0));
			}
			case PIG_TROTTER -> {
				player.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 20 * 45, 2));
				player.addEffect(new MobEffectInstance(MobEffects.SPEED, 20 * 20, 1));
			}
			case HARDENED_HIDE -> {
				player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 20 * 55, 1));
				player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 20 * 25, 0));
			}
			case GUST_FEATHER -> {
				player.addEffect(new MobEffectInstance(MobEffects.SPEED, 20 * 35, 1));
				player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 20 * 50, 0));
				player.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 20 * 15, 0));
			}
			case RABBIT_SPARK -> {
				// Amplifier 3 makes this Jump Boost IV, the strongest jump level any trait gives
				// here, though for only 25 seconds.
				player.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 20 * 25, 3));
				player.addEffect(new MobEffectInstance(MobEffects.SPEED, 20 * 15, 2));
			}
			case MUTANT_HORSESHOE -> {
				// Speed III for a full minute, the longest Speed III among the traits.
				player.addEffect(new MobEffectInstance(MobEffects.SPEED, 20 * 60, 2));
				player.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 20 * 20, 0));
			}
			case AQUA_SCALE -> {
				player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 20 * 90, 0));
				player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 20 * 35, 0));
				player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 20 * 60, 0));
			}
			case TURTLE_PLATE -> {
				player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 20 * 65, 1));
				player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 20 * 70, 0));
			}
			case VENOM_STINGER -> {
				player.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 20 * 20, 2));
				player.addEffect(new MobEffectInstance(MobEffects.SPEED, 20 * 12, 1));
			}
			case TRADE_LEDGER -> {
				player.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 20 * 90, 0));
				player.addEffect(new MobEffectInstance(MobEffects.LUCK, 20 * 60, 0));
			}
			case GOLEM_SCRAP -> {
				player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 20 * 70, 1));
				player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 20 * 45, 1));
			}
			case WILD_FANG -> {
				player.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 20 * 35, 1));
				player.addEffect(new MobEffectInstance(MobEffects.SPEED, 20 * 25, 1));
				player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 20 * 45, 0));
			}
			case MUTANT_SAMPLE -> {
				player.addEffect(new MobEffectInstance(MobEffects.HASTE, 20 * 45, 0));
				player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 20 * 60, 0));
				player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 20 * 8, 0));
			}
			// The only trait that applies four effects.
			case MUTANT_FUSION_CORE -> {
				player.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 20 * 45, 1));
				player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 20 * 45, 0));
				player.addEffect(new MobEffectInstance(MobEffects.SPEED, 20 * 30, 1));
				player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 20 * 60, 0));
			}
			case RESEARCHER_ACCESS_CARD -> {
				player.addEffect(new MobEffectInstance(MobEffects.HASTE, 20 * 45, 1));
				player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 20 * 60, 0));
			}
		}
	}

	/**
	 * Each tooltipPath is the constant's name in lower case and is used only to build the tooltip
	 * key.
	 */
	public enum Trait {
		CHARGED_WOOL("charged_wool"),
		PIG_TROTTER("pig_trotter"),
		HARDENED_HIDE("hardened_hide"),
		GUST_FEATHER("gust_feather"),
		RABBIT_SPARK("rabbit_spark"),
		MUTANT_HORSESHOE("mutant_horseshoe"),
		AQUA_SCALE("aqua_scale"),
		TURTLE_PLATE("turtle_plate"),
		VENOM_STINGER("venom_stinger"),
		TRADE_LEDGER("trade_ledger"),
		GOLEM_SCRAP("golem_scrap"),
		WILD_FANG("wild_fang"),
		MUTANT_SAMPLE("mutant_sample"),
		MUTANT_FUSION_CORE("mutant_fusion_core"),
		RESEARCHER_ACCESS_CARD("researcher_access_card");

		private final String tooltipPath;

		Trait(String tooltipPath) {
			this.tooltipPath = tooltipPath;
		}
	}
}
