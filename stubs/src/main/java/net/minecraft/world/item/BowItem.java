// Stand-in for Minecraft's BowItem: only what the mod calls, to run it on this machine.
package net.minecraft.world.item;

public class BowItem extends Item {
	public BowItem(Item.Properties properties) {
		super(properties);
	}
}
