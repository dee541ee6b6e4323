// Stand-in for Fabric Loader: runs the entrypoints that fabric.mod.json names, once per JVM.
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class StandinLoader {
	private static boolean common;
	private static boolean client;

	public static synchronized void load(boolean withClient) {
		// The agent applied the mixin configs of fabric.mod.json; without it the mod would run unmixed.
		if (MixinAgent.transformer == null) throw new IllegalStateException("Mixins not applied: run with -javaagent:target/unreal3-standin.jar");
		if (!common) {
			common = true;
			for (Object o : create("main")) ((ModInitializer) o).onInitialize();
		}
		if (withClient && !client) {
			client = true;
			for (Object o : create("client")) ((ClientModInitializer) o).onInitializeClient();
		}
	}

	private static List<Object> create(String kind) {
		List<Object> list = new ArrayList<>();
		try {
			JsonArray entries = MixinAgent.modJson().getAsJsonObject("entrypoints").getAsJsonArray(kind);
			if (entries != null) for (JsonElement e : entries) {
				// Fabric also accepts an adapter key and Class::member values; here each value
				// must name a class with a no-argument constructor.
				String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
				list.add(Class.forName(name).getDeclaredConstructor().newInstance());
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create the " + kind + " entrypoints", e);
		}
		return list;
	}
}
