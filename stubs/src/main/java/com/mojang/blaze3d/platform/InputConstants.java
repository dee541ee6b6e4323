// Stand-in for blaze3d's InputConstants: the key codes the mod binds.
package com.mojang.blaze3d.platform;

public class InputConstants {
	public static final int KEY_M = 77;
	public static final int KEY_N = 78;
	public static final int KEY_P = 80;

	public enum Type {
		KEYSYM
	}
}
