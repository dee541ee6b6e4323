// Stand-in for Minecraft's ModelPart: a baked layer, known by its location only.
package net.minecraft.client.model.geom;

public record ModelPart(ModelLayerLocation layer) {
}
