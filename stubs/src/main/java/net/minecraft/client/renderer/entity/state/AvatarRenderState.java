// Stand-in for Minecraft's AvatarRenderState: a player's render state with its entity id.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends HumanoidRenderState {
	public int id;
}
