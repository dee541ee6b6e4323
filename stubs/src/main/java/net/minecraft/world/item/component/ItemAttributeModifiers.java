// Stand-in for Minecraft's ItemAttributeModifiers: attribute modifiers an item gives in a slot group.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record ItemAttributeModifiers(List<Entry> modifiers) {
	public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of());

	public record Entry(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
	}

	public ItemAttributeModifiers withModifierAdded(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
		List<Entry> list = new ArrayList<>();
		for (Entry e : modifiers) if (e.attribute != attribute || !e.modifier.id().equals(modifier.id())) list.add(e);
		list.add(new Entry(attribute, modifier, slot));
		return new ItemAttributeModifiers(List.copyOf(list));
	}

	/** Host: every modifier that applies while the item is worn or held in this slot. */
	public void forEach(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
		for (Entry e : modifiers) if (e.slot.test(slot)) action.accept(e.attribute, e.modifier);
	}

	/**
	 * Total multipliers here scale the sum only after all additions, while Minecraft applies
	 * entries in list order: base 10 with +50% total then +2 gives 18 here and 17 in Minecraft.
	 */
	public double compute(Holder<Attribute> attribute, double base, EquipmentSlot slot) {
		double value = base;
		double total = 1.0;
		for (Entry e : modifiers) {
			if (e.attribute != attribute || !e.slot.test(slot)) continue;
			switch (e.modifier.operation()) {
				case ADD_VALUE -> value += e.modifier.amount();
				case ADD_MULTIPLIED_BASE -> value += base * e.modifier.amount();
				case ADD_MULTIPLIED_TOTAL -> total *= 1.0 + e.modifier.amount();
			}
		}
		return value * total;
	}
}
