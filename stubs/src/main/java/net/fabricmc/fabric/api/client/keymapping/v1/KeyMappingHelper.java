// Stand-in for Fabric's KeyMappingHelper: registers a key mapping with the host.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
	public static KeyMapping registerKeyMapping(KeyMapping mapping) {
		KeyMapping.REGISTERED.add(mapping);
		return mapping;
	}
}
