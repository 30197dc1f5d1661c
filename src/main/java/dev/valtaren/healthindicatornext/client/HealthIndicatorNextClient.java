/*
 * Client entry point that runs setup once: it loads saved config, registers keybinds, prepares
 * render types, then logs a message through a logger named by the mod id.
 */
package dev.valtaren.healthindicatornext.client;

import dev.valtaren.healthindicatornext.HealthIndicatorNext;
import dev.valtaren.healthindicatornext.client.config.ConfigPersistence;
import dev.valtaren.healthindicatornext.client.keybind.HealthIndicatorKeybinds;
import dev.valtaren.healthindicatornext.client.render.IndicatorRenderTypes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HealthIndicatorNextClient {
    public static final Logger LOGGER = LoggerFactory.getLogger(HealthIndicatorNext.MOD_ID);

    private HealthIndicatorNextClient() {
    }

    /**
     * Steps run in the written order; if any of them throws, the later steps and the log line are
     * skipped.
     */
    public static void init() {
        ConfigPersistence.load();
        HealthIndicatorKeybinds.register();
        IndicatorRenderTypes.bootstrap();

        LOGGER.info("Health Indicator Next client initialized");
    }
}
