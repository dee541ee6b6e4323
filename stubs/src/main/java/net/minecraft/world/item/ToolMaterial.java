// Stand-in for Minecraft's ToolMaterial: durability and attack bonus of the materials the mod names.
package net.minecraft.world.item;

public record ToolMaterial(int durability, float attackDamageBonus) {
	public static final ToolMaterial DIAMOND = new ToolMaterial(1561, 3.0F);
	public static final ToolMaterial NETHERITE = new ToolMaterial(2031, 4.0F);
}
