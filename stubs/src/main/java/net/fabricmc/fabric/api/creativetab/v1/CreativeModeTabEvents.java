// Stand-in for Fabric API's CreativeModeTabEvents: per-tab listeners that add stacks to a tab.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class CreativeModeTabEvents {
	private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyOutput>> EVENTS = new HashMap<>();

	public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<CreativeModeTab> tab) {
		return EVENTS.computeIfAbsent(tab, k -> EventFactory.createArrayBacked(ModifyOutput.class, ls -> output -> {
			for (ModifyOutput l : ls) l.modifyOutput(output);
		}));
	}

	// Host: the stacks the listeners put into this tab.
	public static List<ItemStack> collect(ResourceKey<CreativeModeTab> tab) {
		List<ItemStack> stacks = new ArrayList<>();
		// Visibility is ignored here: every stack is collected, search-tab-only ones included,
		// unlike the game, which leaves those out of the tab itself.
		modifyOutputEvent(tab).invoker().modifyOutput((stack, visibility) -> stacks.add(stack));
		return stacks;
	}

	@FunctionalInterface
	public interface Output {
		void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility);
	}

	@FunctionalInterface
	public interface ModifyOutput {
		void modifyOutput(Output output);
	}
}
