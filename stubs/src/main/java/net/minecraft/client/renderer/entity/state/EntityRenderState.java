// Stand-in for Minecraft's EntityRenderState: what a renderer reads of an entity in a frame.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
	public float ageInTicks;
	public boolean isInvisible;
	public int outlineColor;
}
