// Stand-in for Minecraft's AttributeMap (not the real class): base values of an entity's attributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeMap {
	private final Map<Attribute, Double> baseValues = new HashMap<>();

	public boolean hasAttribute(Holder<Attribute> attribute) {
		return baseValues.containsKey(attribute.value());
	}

	public double getBaseValue(Holder<Attribute> attribute) {
		return baseValues.getOrDefault(attribute.value(), attribute.value().defaultValue());
	}

	public void setBaseValue(Holder<Attribute> attribute, double value) {
		baseValues.put(attribute.value(), value);
	}
}
