// Stand-in for Minecraft's Gui (not the real class): holds the screen that is shown.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.Nullable;

public class Gui {
	private @Nullable Screen screen;

	public @Nullable Screen screen() {
		return screen;
	}

	public void setScreen(@Nullable Screen screen) {
		this.screen = screen;
	}
}
