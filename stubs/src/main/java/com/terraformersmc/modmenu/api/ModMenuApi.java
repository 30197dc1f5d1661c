// Stand-in for ModMenu's ModMenuApi (not the real interface): a mod's entrypoint that hands
// ModMenu the factory for its config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
	ConfigScreenFactory<?> getModConfigScreenFactory();
}
