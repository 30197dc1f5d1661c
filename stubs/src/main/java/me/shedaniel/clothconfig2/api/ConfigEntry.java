// Stand-in for Cloth Config's config list entries (not the real classes): one row of the config
// screen with its label, current and default value, limits and save consumer.
package me.shedaniel.clothconfig2.api;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class ConfigEntry<T> {
	public enum Kind {
		BOOLEAN,
		INT_SLIDER,
		FLOAT_FIELD,
		DOUBLE_FIELD,
		COLOR,
		STRING_LIST,
		ENUM,
		KEY_CODE,
		TEXT,
		SUB_CATEGORY
	}

	private final Kind kind;
	private final Component label;
	private final Class<?> valueType;
	private final T defaultValue;
	private final T min;
	private final T max;
	private final Consumer<T> saveConsumer;
	private final List<ConfigEntry<?>> children;
	private T value;

	/** A value entry; {@code min}, {@code max}, {@code defaultValue} and {@code saveConsumer} may be null. */
	public ConfigEntry(Kind kind, Component label, Class<?> valueType, T value, T defaultValue, T min, T max,
			Consumer<T> saveConsumer) {
		this(kind, label, valueType, value, defaultValue, min, max, saveConsumer, List.of());
	}

	private ConfigEntry(Kind kind, Component label, Class<?> valueType, T value, T defaultValue, T min, T max,
			Consumer<T> saveConsumer, List<ConfigEntry<?>> children) {
		this.kind = Objects.requireNonNull(kind);
		this.label = Objects.requireNonNull(label);
		this.valueType = valueType;
		this.value = value;
		this.defaultValue = defaultValue;
		this.min = min;
		this.max = max;
		this.saveConsumer = saveConsumer;
		this.children = List.copyOf(children);
	}

	/** A text line without a value. */
	public static ConfigEntry<Void> text(Component text) {
		return new ConfigEntry<>(Kind.TEXT, text, null, null, null, null, null, null, List.of());
	}

	/** A collapsible group holding {@code children}, with no value of its own. */
	public static ConfigEntry<Void> subCategory(Component title, List<ConfigEntry<?>> children) {
		return new ConfigEntry<>(Kind.SUB_CATEGORY, title, null, null, null, null, null, null, children);
	}

	/** The translation key of a translated component, null for literal text. */
	public static String translationKey(Component component) {
		return component instanceof MutableComponent mutable ? mutable.getKey() : null;
	}

	/** The translation key of the label, null when the label is literal text. */
	public String getLabelKey() {
		return translationKey(label);
	}

	public boolean hasValue() {
		return valueType != null;
	}

	public T getValue() {
		return value;
	}

	/** Changes the value as a player editing the entry would; nothing is written until the screen saves. */
	public void setValue(T value) {
		if (!hasValue()) {
			throw new UnsupportedOperationException(kind + " entry '" + label.getString() + "' has no value");
		}
		if (!valueType.isInstance(Objects.requireNonNull(value, "value"))) {
			throw new IllegalArgumentException("Entry '" + label.getString() + "' holds " + valueType.getSimpleName()
				+ " values, not " + value.getClass().getSimpleName() + " (" + value + ")");
		}
		this.value = value;
	}

	public T getDefaultValue() {
		return defaultValue;
	}

	/** False when a number's value is NaN or lies outside its min/max; true for entries without limits. */
	public boolean isInRange() {
		if (min == null && max == null) {
			return true;
		}
		double number = ((Number) value).doubleValue();
		return !Double.isNaN(number)
			&& (min == null || number >= ((Number) min).doubleValue())
			&& (max == null || number <= ((Number) max).doubleValue());
	}

	/** The entries of a sub-category, empty for other entries. */
	public List<ConfigEntry<?>> getChildren() {
		return children;
	}

	/** Hands the current value to the save consumer, if there is one. */
	public void save() {
		if (saveConsumer != null) {
			saveConsumer.accept(value);
		}
	}
}
