// Stand-in for Minecraft's DataComponentType: a named key for a stack's data component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
	@Override
	public String toString() {
		return name;
	}
}
