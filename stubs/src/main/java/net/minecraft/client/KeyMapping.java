// Stand-in for Minecraft's KeyMapping: counts queued clicks; the host presses keys by code.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
	public static final List<KeyMapping> REGISTERED = new ArrayList<>();
	public final String name;
	public final int key;
	private int clicks;

	public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
		this.name = name;
		this.key = key;
	}

	public boolean consumeClick() {
		if (clicks == 0) {
			return false;
		}
		clicks--;
		return true;
	}

	// Host: a press of the key with this code queues a click on each registered mapping bound to it.
	public static void click(int keyCode) {
		for (KeyMapping mapping : REGISTERED) {
			if (mapping.key == keyCode) {
				mapping.clicks++;
			}
		}
	}

	public enum Category {
		GAMEPLAY
	}
}
