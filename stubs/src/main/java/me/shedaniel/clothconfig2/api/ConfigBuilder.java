// Stand-in for Cloth Config's ConfigBuilder (not the real class): collects titled categories of
// entries and a saving callback, then builds the config screen that holds them.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ConfigBuilder {
	private final ConfigEntryBuilder entryBuilder = new ConfigEntryBuilder();
	private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
	private Screen parentScreen;
	private Component title = Component.empty();
	private Runnable savingRunnable;

	private ConfigBuilder() {
	}

	public static ConfigBuilder create() {
		return new ConfigBuilder();
	}

	public ConfigBuilder setParentScreen(Screen parentScreen) {
		this.parentScreen = parentScreen;
		return this;
	}

	public ConfigBuilder setTitle(Component title) {
		this.title = title;
		return this;
	}

	public ConfigEntryBuilder entryBuilder() {
		return entryBuilder;
	}

	/** Categories are told apart by their title's translation key (by their text for literal titles). */
	public ConfigCategory getOrCreateCategory(Component title) {
		String key = ConfigEntry.translationKey(title);
		String identity = key != null ? "key:" + key : "text:" + title.getString();
		return categories.computeIfAbsent(identity, id -> new ConfigCategory(title));
	}

	public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
		this.savingRunnable = savingRunnable;
		return this;
	}

	public ClothConfigScreen build() {
		return new ClothConfigScreen(title, parentScreen, new ArrayList<>(categories.values()), savingRunnable);
	}
}
