// Stand-in for Minecraft's ChatFormatting: text colors (RGB) and the bold format.
package net.minecraft;

public enum ChatFormatting {
	BLACK(0x000000), DARK_AQUA(0x00AAAA), DARK_PURPLE(0xAA00AA), GOLD(0xFFAA00), GRAY(0xAAAAAA), DARK_GRAY(0x555555),
	GREEN(0x55FF55), AQUA(0x55FFFF), RED(0xFF5555), LIGHT_PURPLE(0xFF55FF), YELLOW(0xFFFF55), WHITE(0xFFFFFF),
	BOLD(null), ITALIC(null);

	private final Integer color;

	ChatFormatting(Integer color) {
		this.color = color;
	}

	public Integer getColor() {
		return color;
	}
}
