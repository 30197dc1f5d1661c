/*
 * Implements ModMenu's API entry point to supply the mod's config screen.
 */
package dev.valtaren.healthindicatornext.fabric;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.valtaren.healthindicatornext.client.config.HealthIndicatorConfigScreen;

/**
 * Exposes the config screen through ModMenu on Fabric.
 */
public final class HealthIndicatorNextModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		// The method reference serves as the factory, so ModMenu calls
		// HealthIndicatorConfigScreen.create with the parent screen each time it opens.
		return HealthIndicatorConfigScreen::create;
	}
}
