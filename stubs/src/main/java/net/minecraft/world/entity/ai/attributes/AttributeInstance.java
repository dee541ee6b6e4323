// Stand-in for Minecraft's AttributeInstance: base value, own modifiers, and the worn equipment's modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.DoubleUnaryOperator;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
	private final Holder<Attribute> attribute;
	private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
	private final DoubleUnaryOperator equipment;
	private double baseValue;

	public AttributeInstance(Holder<Attribute> attribute, double baseValue, DoubleUnaryOperator equipment) {
		this.attribute = attribute;
		this.baseValue = baseValue;
		this.equipment = equipment;
	}

	public Holder<Attribute> getAttribute() {
		return attribute;
	}

	public double getBaseValue() {
		return baseValue;
	}

	public void setBaseValue(double baseValue) {
		this.baseValue = baseValue;
	}

	public double getValue() {
		double add = baseValue, base = 1.0D, total = 1.0D;
		for (AttributeModifier m : modifiers.values()) {
			switch (m.operation()) {
				case ADD_VALUE -> add += m.amount();
				case ADD_MULTIPLIED_BASE -> base += m.amount();
				case ADD_MULTIPLIED_TOTAL -> total *= 1.0D + m.amount();
			}
		}
		double value = add * base * total;
		// Equipment modifiers apply to the already combined value, while Minecraft puts them in
		// the same modifier pool.
		return attribute.value().sanitizeValue(equipment == null ? value : equipment.applyAsDouble(value));
	}
}
