/*
 * An item tied to one HunterRole given at construction; using it on the server assigns that role
 * to the player through RoleManager.setRole. The stack is not consumed and SUCCESS is returned on
 * both sides.
 */
package com.belbevo.unreal3.item;

import com.belbevo.unreal3.role.HunterRole;
import com.belbevo.unreal3.role.RoleManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public final class RoleTokenItem extends Item {
    private final HunterRole role;

    public RoleTokenItem(HunterRole role, Properties properties) {
        super(properties);
        this.role = role;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // There is no cooldown or check for the current role, so every use calls setRole again.
        if (player instanceof ServerPlayer serverPlayer) {
            RoleManager.setRole(serverPlayer, role);
        }

        return InteractionResult.SUCCESS;
    }
}
