// Stand-in for ModMenu's ConfigScreenFactory (not the real interface): builds a mod's config
// screen on top of the screen it was opened from.
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

@FunctionalInterface
public interface ConfigScreenFactory<S extends Screen> {
	S create(Screen parent);
}
