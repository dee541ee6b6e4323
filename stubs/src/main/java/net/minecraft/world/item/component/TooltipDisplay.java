// Stand-in for Minecraft's TooltipDisplay: only what the mod calls, to run it on this machine.
package net.minecraft.world.item.component;

public final class TooltipDisplay {
	public static final TooltipDisplay DEFAULT = new TooltipDisplay();
}
