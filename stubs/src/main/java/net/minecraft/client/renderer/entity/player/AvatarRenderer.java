// Stand-in for Minecraft's AvatarRenderer: the player renderer (the mod's mixin adds layers at the end of its constructor).
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

public class AvatarRenderer extends LivingEntityRenderer<Player, AvatarRenderState, PlayerModel> {
	public AvatarRenderer(EntityRendererProvider.Context context, boolean slim) {
		super(context, new PlayerModel(context.bakeLayer(slim ? ModelLayers.PLAYER_SLIM : ModelLayers.PLAYER), slim));
	}

	@Override
	public AvatarRenderState createRenderState() {
		return new AvatarRenderState();
	}

	@Override
	public void extractRenderState(Player player, AvatarRenderState state, float partialTick) {
		super.extractRenderState(player, state, partialTick);
		state.id = player.getId();
	}

	@Override
	public Identifier getTextureLocation(AvatarRenderState state) {
		// Every player gets one fixed texture in this stub; Minecraft returns the skin texture
		// carried by the render state.
		return Identifier.withDefaultNamespace("textures/entity/player.png");
	}
}
