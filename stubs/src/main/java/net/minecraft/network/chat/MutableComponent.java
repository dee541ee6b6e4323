// Stand-in for Minecraft's MutableComponent: the one Component kind here; renders through en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private static final Map<String, Map<String, String>> LANG = new ConcurrentHashMap<>();
	private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
	private final String text;
	private final String key;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String text, String key, Object... args) {
		this.text = text;
		this.key = key;
		this.args = args;
	}

	/** Host: the translation key, or null for a literal. */
	public String getKey() {
		return key;
	}

	public MutableComponent append(Component c) {
		siblings.add(c);
		return this;
	}

	public MutableComponent append(String s) {
		return append(Component.literal(s));
	}

	public MutableComponent setStyle(Style s) {
		style = s;
		return this;
	}

	public MutableComponent withStyle(UnaryOperator<Style> op) {
		return setStyle(op.apply(style));
	}

	public MutableComponent withStyle(ChatFormatting f) {
		return setStyle(style.applyFormat(f));
	}

	public MutableComponent withColor(int rgb) {
		return setStyle(style.withColor(rgb));
	}

	public MutableComponent copy() {
		MutableComponent c = new MutableComponent(text, key, args);
		c.style = style;
		c.siblings.addAll(siblings);
		return c;
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public List<Component> getSiblings() {
		return siblings;
	}

	@Override
	public Stream<Component> stream() {
		Stream<Component> inner = Stream.concat(Arrays.stream(args).filter(a -> a instanceof Component).map(a -> (Component) a), siblings.stream());
		return Stream.concat(Stream.of(this), inner.flatMap(Component::stream));
	}

	@Override
	public String getString() {
		StringBuilder sb = new StringBuilder(key == null ? text : format(translate(key)));
		siblings.forEach(s -> sb.append(s.getString()));
		return sb.toString();
	}

	private String format(String pattern) {
		Matcher m = ARG.matcher(pattern);
		StringBuilder sb = new StringBuilder();
		int next = 0;
		while (m.find()) {
			String rep = "%";
			// Accepts %d the same as %s here, unlike Minecraft, which supports only %s and %% in a
			// translation and treats any other conversion as a format error.
			if (!m.group(2).equals("%")) {
				int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
				Object a = i < args.length ? args[i] : "";
				rep = a instanceof Component c ? c.getString() : String.valueOf(a);
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(rep));
		}
		return m.appendTail(sb).toString();
	}

	/** The en_us text of a key, looked up in assets/<ns>/lang/en_us.json for each dotted part of the key. */
	static String translate(String key) {
		// Each dotted part of the key is tried as a namespace file in turn, so a key a.b.c reads
		// assets/a, then assets/b, then assets/c, and the first file holding the full key wins;
		// Minecraft instead looks keys up in one merged language map.
		for (String ns : key.split("\\.")) {
			String v = LANG.computeIfAbsent(ns, MutableComponent::load).get(key);
			if (v != null) return v;
		}
		return key;
	}

	private static Map<String, String> load(String ns) {
		try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
			if (in == null) return Map.of();
			Map<String, String> map = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<HashMap<String, String>>() {}.getType());
			return map == null ? Map.of() : map;
		} catch (Exception e) {
			return Map.of();
		}
	}

	@Override
	public String toString() {
		return getString();
	}
}
