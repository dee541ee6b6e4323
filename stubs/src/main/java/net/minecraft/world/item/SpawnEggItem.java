// Stand-in for Minecraft's SpawnEggItem: spawns its entity type against the clicked face.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Spawns beside the clicked face with reason TRIGGERED, whereas Minecraft uses SPAWN_ITEM_USE and
 * can set a clicked spawner's type.
 */
public class SpawnEggItem extends Item {
	public SpawnEggItem(Item.Properties properties) {
		super(properties);
	}

	public EntityType<?> getType() {
		return properties.spawnEggType;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
		if (getType().spawn(level, context.getClickedPos().relative(context.getClickedFace()), EntitySpawnReason.TRIGGERED) == null) return InteractionResult.FAIL;
		Player player = context.getPlayer();
		if (player == null || !player.isCreative()) context.getItemInHand().shrink(1);
		return InteractionResult.SUCCESS;
	}
}
