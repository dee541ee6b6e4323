// Stand-in for Minecraft's ParticleOptions: what ServerLevel.sendParticles takes.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
