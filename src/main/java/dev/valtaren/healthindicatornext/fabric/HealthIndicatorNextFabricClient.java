/*
 * Fabric client entry point; Fabric calls it at client startup, and it hands setup to
 * HealthIndicatorNextClient.init.
 */
package dev.valtaren.healthindicatornext.fabric;

import dev.valtaren.healthindicatornext.client.HealthIndicatorNextClient;

import net.fabricmc.api.ClientModInitializer;

public final class HealthIndicatorNextFabricClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		HealthIndicatorNextClient.init();
	}
}
