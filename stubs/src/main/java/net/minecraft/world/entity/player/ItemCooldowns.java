// Stand-in for Minecraft's ItemCooldowns: per-item cooldowns that count down each tick.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Cooldowns are keyed by the stack's item alone, whereas Minecraft keys them by cooldown group.
 */
public class ItemCooldowns {
	private final Map<Item, Integer> remaining = new HashMap<>();

	public boolean isOnCooldown(ItemStack stack) {
		return remaining.containsKey(stack.getItem());
	}

	public void addCooldown(ItemStack stack, int ticks) {
		if (ticks > 0) remaining.put(stack.getItem(), ticks);
	}

	public void tick() {
		remaining.replaceAll((item, ticks) -> ticks - 1);
		remaining.values().removeIf(ticks -> ticks <= 0);
	}
}
