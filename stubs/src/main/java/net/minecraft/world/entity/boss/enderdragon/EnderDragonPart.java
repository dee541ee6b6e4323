// Stand-in for Minecraft's EnderDragonPart: a part of the dragon; damage goes to the dragon.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class EnderDragonPart extends Entity {
	public final EnderDragon parentMob;
	public final String name;

	public EnderDragonPart(EnderDragon parentMob, String name, float width, float height) {
		super(parentMob.getType(), parentMob.level());
		this.parentMob = parentMob;
		this.name = name;
		this.width = width;
		this.height = height;
		this.eyeHeight = height / 2.0F;
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// Forwards the full amount; Minecraft routes through the dragon's part-aware damage
		// instead.
		return parentMob.hurtServer(level, source, amount);
	}
}
