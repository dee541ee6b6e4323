/*
 * Gives a blade a right-click skill that calls lightning along the wielder's line of sight and
 * damages living things ahead. use checks the cooldown; on the server it then runs
 * castNinefoldThunder, starts a 180-tick cooldown and costs one durability point outside creative
 * mode. castNinefoldThunder places nine lightning strikes with sparks along the look ray. It then
 * finds targets with a coarse box search, keeps those inside a cylinder around the ray, and
 * damages and pushes each one through ThunderStrikeHelper.strikeEntity.
 */
package com.belbevo.unreal3.item;

import com.belbevo.unreal3.util.ThunderStrikeHelper;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class ThunderBladeItem extends Item {
    /**
     * 180 ticks is 9 seconds at the standard 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 180;
    /**
     * RANGE and WIDTH size both the coarse search box and the exact cylinder test below.
     */
    private static final double RANGE = 26.0D;
    private static final double WIDTH = 4.25D;
    private static final float NINEFOLD_DAMAGE = 14.0F;

    public ThunderBladeItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The cooldown is checked before the side check, so client and server both refuse while it
        // runs.
        if (player.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.FAIL;
        }

        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }

        castNinefoldThunder(serverLevel, serverPlayer);
        serverPlayer.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
        if (!serverPlayer.isCreative()) {
            stack.hurtAndBreak(1, serverPlayer, hand);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("tooltip.unreal3.thunder_blade").withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.translatable("tooltip.unreal3.thunder_blade_skill").withStyle(ChatFormatting.DARK_AQUA));
    }

    private static void castNinefoldThunder(ServerLevel level, ServerPlayer player) {
        Vec3 start = player.getEyePosition();
        Vec3 look = player.getLookAngle().normalize();

        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.TRIDENT_THUNDER.value(), SoundSource.PLAYERS, 1.35F, 1.05F);
        player.sendSystemMessage(Component.translatable("message.unreal3.ninefold_thunder_cast"));

        for (int i = 0; i < 9; i++) {
            // Strike points start 4 blocks from the eye and step by 2.65: i = 0 gives 4.0 and i =
            // 8 gives 4 + 8 × 2.65 = 25.2, just inside RANGE.
            double distance = 4.0D + i * 2.65D;
            Vec3 point = start.add(look.scale(distance));
            ThunderStrikeHelper.spawnLightning(level, point, player);
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, point.x, point.y, point.z, 12, 0.35D, 0.35D, 0.35D, 0.08D);
        }

        // A coarse box made from the player's bounds stretched 26 blocks along the look vector and
        // grown 4.25 on every side; it covers more than the cylinder, and the tests below trim it.
        AABB area = player.getBoundingBox()
                .expandTowards(look.scale(RANGE))
                .inflate(WIDTH);

        for (Entity entity : level.getEntities(player, area, candidate -> candidate instanceof LivingEntity && candidate.isAlive())) {
            // The wielder and anything allied to the wielder are never hit.
            if (!(entity instanceof LivingEntity living) || entity == player || entity.isAlliedTo(player)) {
                continue;
            }
            // Players in creative or spectator mode are skipped.
            if (living instanceof ServerPlayer targetPlayer && (targetPlayer.isCreative() || targetPlayer.isSpectator())) {
                continue;
            }

            Vec3 center = living.position().add(0.0D, living.getBbHeight() * 0.5D, 0.0D);
            Vec3 relative = center.subtract(start);
            // This projects the target's mid-height centre onto the look ray; a negative value
            // means behind the eye, so only targets 0 to 26 blocks ahead count.
            double along = relative.dot(look);
            if (along < 0.0D || along > RANGE) {
                continue;
            }
            // The squared distance from the ray is compared with 4.25² ≈ 18.06, which avoids a
            // square root. Example: a target 10 blocks ahead and 3 to the side gives 9, so it is
            // hit.
            double sideDistanceSqr = relative.subtract(look.scale(along)).lengthSqr();
            if (sideDistanceSqr > (WIDTH * WIDTH)) {
                continue;
            }

            ThunderStrikeHelper.strikeEntity(level, living, player, NINEFOLD_DAMAGE);
            // Knockback follows the horizontal look direction with a fixed 0.22 upward lift;
            // setting hurtMarked makes the server send the new velocity to clients.
            living.push(look.x * 0.45D, 0.22D, look.z * 0.45D);
            living.hurtMarked = true;
        }
    }
}
