// Stand-in for Fabric's VanillaHudElements: the ids the mod attaches to.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
	public static final Identifier MOB_EFFECTS = Identifier.withDefaultNamespace("mob_effects");
}
