// Stand-in for Cloth Config's toggle, color and string list builders (not the real classes):
// a value entry with only the shared setters.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.api.ConfigEntry;

import net.minecraft.network.chat.Component;

public final class ValueFieldBuilder<T> extends FieldBuilder<T, ValueFieldBuilder<T>> {
	public ValueFieldBuilder(ConfigEntry.Kind kind, Component label, Class<?> valueType, T value) {
		super(kind, label, valueType, value);
	}
}
