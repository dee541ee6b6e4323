// Stand-in for Minecraft's ServerLevelAccessor: only what the mod calls, to run it on this machine.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor {
	MinecraftServer getServer();

	ServerLevel getLevel();
}
