// Stand-in for Minecraft's LightningBolt: a marker entity that goes away after a second.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
	private ServerPlayer cause;

	public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
		super(type, level);
	}

	public void setCause(ServerPlayer cause) {
		this.cause = cause;
	}

	@Override
	public void tick() {
		super.tick();
		if (tickCount >= 20) discard();
	}
}
