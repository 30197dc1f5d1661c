// Stand-in for Cloth Config's number field and slider builders (not the real classes): a number
// entry with optional limits, which the screen checks before saving.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.api.ConfigEntry;

import net.minecraft.network.chat.Component;

public final class NumberFieldBuilder<T extends Number> extends FieldBuilder<T, NumberFieldBuilder<T>> {
	private T min;
	private T max;

	public NumberFieldBuilder(ConfigEntry.Kind kind, Component label, Class<T> valueType, T value) {
		super(kind, label, valueType, value);
	}

	public NumberFieldBuilder<T> setMin(T min) {
		this.min = min;
		return this;
	}

	public NumberFieldBuilder<T> setMax(T max) {
		this.max = max;
		return this;
	}

	@Override
	public ConfigEntry<T> build() {
		return build(min, max);
	}
}
