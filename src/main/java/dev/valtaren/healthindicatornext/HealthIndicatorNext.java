/*
 * Holds the mod id string as a shared constant; the private constructor blocks creating instances.
 */
package dev.valtaren.healthindicatornext;

public final class HealthIndicatorNext {
    public static final String MOD_ID = "health_indicator_next";

    private HealthIndicatorNext() {
    }
}
