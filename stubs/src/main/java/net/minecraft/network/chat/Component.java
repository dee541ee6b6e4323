// Stand-in for Minecraft's Component: chat text (literal or translatable) with a style and siblings.
package net.minecraft.network.chat;

import java.util.List;
import java.util.stream.Stream;

public interface Component {
	static MutableComponent literal(String text) {
		return new MutableComponent(text, null);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(null, key, args);
	}

	static MutableComponent empty() {
		return literal("");
	}

	/** The text rendered with en_us.json translations, siblings included. */
	String getString();

	Style getStyle();

	List<Component> getSiblings();

	/** Host: this component, then every sibling and translatable argument, depth first (for tests). */
	Stream<Component> stream();
}
