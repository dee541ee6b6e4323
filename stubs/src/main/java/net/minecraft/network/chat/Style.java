// Stand-in for Minecraft's Style: color (RGB), bold, italic and click event of a text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
	public static final Style EMPTY = new Style(null, null, null, null);
	private final Integer color;
	private final Boolean bold;
	private final Boolean italic;
	private final ClickEvent clickEvent;

	private Style(Integer color, Boolean bold, Boolean italic, ClickEvent clickEvent) {
		this.color = color;
		this.bold = bold;
		this.italic = italic;
		this.clickEvent = clickEvent;
	}

	/** The RGB color, or null when none is set. */
	public Integer getColor() {
		return color;
	}

	public ClickEvent getClickEvent() {
		return clickEvent;
	}

	public Style withColor(Integer rgb) {
		return new Style(rgb, bold, italic, clickEvent);
	}

	public Style withColor(ChatFormatting f) {
		return withColor(f == null ? null : f.getColor());
	}

	public Style withBold(Boolean b) {
		return new Style(color, b, italic, clickEvent);
	}

	public Style withItalic(Boolean b) {
		return new Style(color, bold, b, clickEvent);
	}

	public Style withClickEvent(ClickEvent e) {
		return new Style(color, bold, italic, e);
	}

	/**
	 * Any format other than bold or italic goes to withColor here, so underline, strikethrough or
	 * reset are treated as a color, unlike Minecraft, which sets their own flags.
	 */
	public Style applyFormat(ChatFormatting f) {
		return f == ChatFormatting.BOLD ? withBold(true) : f == ChatFormatting.ITALIC ? withItalic(true) : withColor(f);
	}
}
