// Stand-in for Cloth Config's ConfigEntryBuilder (not the real class): starts the builder for
// each kind of config entry the mod puts on its screen.
package me.shedaniel.clothconfig2.api;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigEntry.Kind;
import me.shedaniel.clothconfig2.impl.builders.EnumSelectorBuilder;
import me.shedaniel.clothconfig2.impl.builders.KeyCodeFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.NumberFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder;
import me.shedaniel.clothconfig2.impl.builders.TextDescriptionBuilder;
import me.shedaniel.clothconfig2.impl.builders.ValueFieldBuilder;

import net.minecraft.network.chat.Component;

public final class ConfigEntryBuilder {
	ConfigEntryBuilder() {
	}

	public ValueFieldBuilder<Boolean> startBooleanToggle(Component label, boolean value) {
		return new ValueFieldBuilder<>(Kind.BOOLEAN, label, Boolean.class, value);
	}

	public NumberFieldBuilder<Integer> startIntSlider(Component label, int value, int min, int max) {
		return new NumberFieldBuilder<>(Kind.INT_SLIDER, label, Integer.class, value).setMin(min).setMax(max);
	}

	public NumberFieldBuilder<Float> startFloatField(Component label, float value) {
		return new NumberFieldBuilder<>(Kind.FLOAT_FIELD, label, Float.class, value);
	}

	public NumberFieldBuilder<Double> startDoubleField(Component label, double value) {
		return new NumberFieldBuilder<>(Kind.DOUBLE_FIELD, label, Double.class, value);
	}

	/** The value is an RGB color such as 0xFF0000. */
	public ValueFieldBuilder<Integer> startColorField(Component label, int value) {
		return new ValueFieldBuilder<>(Kind.COLOR, label, Integer.class, value);
	}

	/** The entry edits its own copy of the list; the caller's list is left alone until saving. */
	public ValueFieldBuilder<List<String>> startStrList(Component label, List<String> value) {
		return new ValueFieldBuilder<>(Kind.STRING_LIST, label, List.class, new ArrayList<>(value));
	}

	public <T extends Enum<T>> EnumSelectorBuilder<T> startEnumSelector(Component label, Class<T> type, T value) {
		return new EnumSelectorBuilder<>(label, type, value);
	}

	public KeyCodeFieldBuilder startKeyCodeField(Component label, InputConstants.Key value) {
		return new KeyCodeFieldBuilder(label, value);
	}

	public TextDescriptionBuilder startTextDescription(Component text) {
		return new TextDescriptionBuilder(text);
	}

	public SubCategoryBuilder startSubCategory(Component title) {
		return new SubCategoryBuilder(title);
	}
}
