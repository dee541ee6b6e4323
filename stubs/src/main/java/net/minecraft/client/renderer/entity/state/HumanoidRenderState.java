// Stand-in for Minecraft's HumanoidRenderState: gliding and the elytra rotations the wing layers write.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends LivingEntityRenderState {
	public boolean isFallFlying;
	public float elytraRotX;
	public float elytraRotY;
	public float elytraRotZ;
}
