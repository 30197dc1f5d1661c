// Stand-in for Cloth Config's ConfigCategory (not the real class): one titled tab of the config
// screen, holding its entries in the order they were added.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class ConfigCategory {
	private final Component title;
	private final List<ConfigEntry<?>> entries = new ArrayList<>();

	ConfigCategory(Component title) {
		this.title = title;
	}

	public ConfigCategory addEntry(ConfigEntry<?> entry) {
		entries.add(entry);
		return this;
	}

	public Component getTitle() {
		return title;
	}

	/** The top-level entries; a sub-category's children are reached through {@link ConfigEntry#getChildren()}. */
	public List<ConfigEntry<?>> getEntries() {
		return Collections.unmodifiableList(entries);
	}
}
