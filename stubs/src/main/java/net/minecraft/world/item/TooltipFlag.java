// Stand-in for Minecraft's TooltipFlag: only what the mod calls, to run it on this machine.
package net.minecraft.world.item;

public interface TooltipFlag {
	TooltipFlag NORMAL = () -> false;

	boolean isAdvanced();
}
