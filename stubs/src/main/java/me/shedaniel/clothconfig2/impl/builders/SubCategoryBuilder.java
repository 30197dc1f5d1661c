// Stand-in for Cloth Config's SubCategoryBuilder (not the real class): collects the entries of a
// collapsible group, which is then added to a category or to another group.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigEntry;

import net.minecraft.network.chat.Component;

public final class SubCategoryBuilder {
	private final Component title;
	private final List<ConfigEntry<?>> entries = new ArrayList<>();

	public SubCategoryBuilder(Component title) {
		this.title = title;
	}

	public SubCategoryBuilder add(ConfigEntry<?> entry) {
		entries.add(entry);
		return this;
	}

	/**
	 * Ignored; Cloth Config uses it for the group's starting state.
	 */
	public SubCategoryBuilder setExpanded(boolean expanded) {
		return this;
	}

	public ConfigEntry<Void> build() {
		return ConfigEntry.subCategory(title, entries);
	}
}
