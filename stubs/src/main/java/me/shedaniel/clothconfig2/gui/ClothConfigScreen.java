// Stand-in for Cloth Config's built config screen (not the real class): holds the categories and
// their entries so they can be read, edited and saved without drawing anything.
package me.shedaniel.clothconfig2.gui;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntry;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
	private final List<ConfigCategory> categories;
	private final Runnable savingRunnable;

	/**
	 * The parent is dropped here; Cloth Config's screen returns to it on close.
	 */
	public ClothConfigScreen(Component title, Screen parentScreen, List<ConfigCategory> categories, Runnable savingRunnable) {
		super(title);
		this.categories = List.copyOf(categories);
		this.savingRunnable = savingRunnable;
	}

	/** The categories in the order they were first asked for. */
	public List<ConfigCategory> getCategories() {
		return categories;
	}

	public List<Component> getCategoryTitles() {
		return categories.stream().map(ConfigCategory::getTitle).toList();
	}

	/** Every entry of every category, sub-categories followed by their children. */
	public List<ConfigEntry<?>> getAllEntries() {
		List<ConfigEntry<?>> all = new ArrayList<>();
		for (ConfigCategory category : categories) {
			all.addAll(flatten(category.getEntries()));
		}
		return all;
	}

	/** The entries in order, each sub-category followed (recursively) by its children. */
	public static List<ConfigEntry<?>> flatten(List<ConfigEntry<?>> entries) {
		List<ConfigEntry<?>> flat = new ArrayList<>();
		for (ConfigEntry<?> entry : entries) {
			flat.add(entry);
			flat.addAll(flatten(entry.getChildren()));
		}
		return flat;
	}

	/**
	 * The first entry, in screen order, whose label has this translation key, or null. The value
	 * type is the caller's to state; {@link ConfigEntry#setValue} still rejects a value of the wrong type.
	 */
	@SuppressWarnings("unchecked")
	public <T> ConfigEntry<T> findEntry(String translationKey) {
		for (ConfigEntry<?> entry : getAllEntries()) {
			if (translationKey.equals(entry.getLabelKey())) {
				return (ConfigEntry<T>) entry;
			}
		}
		return null;
	}

	/**
	 * Saves like the screen's save button: when a number field or slider holds a value outside its
	 * limits nothing is saved and false is returned; otherwise every entry's save consumer runs in
	 * screen order, then the saving runnable, and true is returned.
	 */
	public boolean save() {
		List<ConfigEntry<?>> entries = getAllEntries();
		for (ConfigEntry<?> entry : entries) {
			if (!entry.isInRange()) {
				return false;
			}
		}
		for (ConfigEntry<?> entry : entries) {
			entry.save();
		}
		if (savingRunnable != null) {
			savingRunnable.run();
		}
		return true;
	}
}
