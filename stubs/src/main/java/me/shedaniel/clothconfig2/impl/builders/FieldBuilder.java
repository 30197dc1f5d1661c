// Stand-in for Cloth Config's field builders (not the real classes): the setters every value
// entry shares, returning the concrete builder so calls can be chained in any order.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.ConfigEntry;

import net.minecraft.network.chat.Component;

public abstract class FieldBuilder<T, SELF extends FieldBuilder<T, SELF>> {
	private final ConfigEntry.Kind kind;
	private final Component label;
	private final Class<?> valueType;
	private final T value;
	private T defaultValue;
	private Consumer<T> saveConsumer;

	protected FieldBuilder(ConfigEntry.Kind kind, Component label, Class<?> valueType, T value) {
		this.kind = kind;
		this.label = label;
		this.valueType = valueType;
		this.value = value;
	}

	@SuppressWarnings("unchecked")
	protected final SELF self() {
		return (SELF) this;
	}

	public SELF setDefaultValue(T defaultValue) {
		this.defaultValue = defaultValue;
		return self();
	}

	/**
	 * The tooltip is dropped here; Cloth Config shows it on hover.
	 */
	public SELF setTooltip(Component... tooltip) {
		return self();
	}

	public SELF setSaveConsumer(Consumer<T> saveConsumer) {
		this.saveConsumer = saveConsumer;
		return self();
	}

	public ConfigEntry<T> build() {
		return build(null, null);
	}

	protected final ConfigEntry<T> build(T min, T max) {
		return new ConfigEntry<>(kind, label, valueType, value, defaultValue, min, max, saveConsumer);
	}
}
