// Stand-in for Minecraft's Fluid: a fluid with the one tag it belongs to.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class Fluid {
	final TagKey<Fluid> tag;
	private final FluidState state = new FluidState(this);

	public Fluid(TagKey<Fluid> tag) {
		this.tag = tag;
	}

	public FluidState defaultFluidState() {
		return state;
	}
}
