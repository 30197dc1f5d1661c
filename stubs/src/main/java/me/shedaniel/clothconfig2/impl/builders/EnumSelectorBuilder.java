// Stand-in for Cloth Config's enum selector builder (not the real class): picks one constant of
// an enum.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Function;

import me.shedaniel.clothconfig2.api.ConfigEntry;

import net.minecraft.network.chat.Component;

public final class EnumSelectorBuilder<T extends Enum<T>> extends FieldBuilder<T, EnumSelectorBuilder<T>> {
	public EnumSelectorBuilder(Component label, Class<T> type, T value) {
		super(ConfigEntry.Kind.ENUM, label, type, value);
	}

	/**
	 * Provider ignored; Cloth Config uses it.
	 */
	public EnumSelectorBuilder<T> setEnumNameProvider(@SuppressWarnings("rawtypes") Function<Enum, Component> enumNameProvider) {
		return this;
	}
}
