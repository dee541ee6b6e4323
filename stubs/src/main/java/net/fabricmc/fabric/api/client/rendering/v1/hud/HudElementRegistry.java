// Stand-in for Fabric's HudElementRegistry: an ordered list of HUD elements, drawn in order each frame.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
	private static final List<Identifier> IDS = new ArrayList<>(List.of(VanillaHudElements.MOB_EFFECTS));
	private static final List<HudElement> ELEMENTS = new ArrayList<>(List.of((graphics, tickCounter) -> { }));

	public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
		int index = IDS.indexOf(after) + 1;
		if (index == 0) {
			throw new IllegalArgumentException("No HUD element " + after);
		}
		IDS.add(index, id);
		ELEMENTS.add(index, element);
	}

	// Host: one frame draws every element in order.
	public static void renderAll(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
		for (HudElement element : ELEMENTS) {
			element.render(graphics, tickCounter);
		}
	}
}
