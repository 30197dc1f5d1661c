/*
 * Names each heart sprite variant and picks the one to draw for a filled health or absorption
 * slot. Each constant holds the name that IndicatorTextures appends to its heart path prefix. The
 * two static selectors turn hardcore, status and half flags into one constant.
 */
package dev.valtaren.healthindicatornext.client.render;

public enum HeartSprite {
    CONTAINER("container"),
    FULL("full"),
    HALF("half"),
    POISONED_FULL("poisoned_full"),
    POISONED_HALF("poisoned_half"),
    WITHERED_FULL("withered_full"),
    WITHERED_HALF("withered_half"),
    FROZEN_FULL("frozen_full"),
    FROZEN_HALF("frozen_half"),
    ABSORBING_FULL("absorbing_full"),
    ABSORBING_HALF("absorbing_half"),
    HARDCORE_FULL("hardcore_full"),
    HARDCORE_HALF("hardcore_half"),
    POISONED_HARDCORE_FULL("poisoned_hardcore_full"),
    POISONED_HARDCORE_HALF("poisoned_hardcore_half"),
    WITHERED_HARDCORE_FULL("withered_hardcore_full"),
    WITHERED_HARDCORE_HALF("withered_hardcore_half"),
    FROZEN_HARDCORE_FULL("frozen_hardcore_full"),
    FROZEN_HARDCORE_HALF("frozen_hardcore_half"),
    ABSORBING_HARDCORE_FULL("absorbing_hardcore_full"),
    ABSORBING_HARDCORE_HALF("absorbing_hardcore_half");

    /**
     * Suffix joined to the heart sprite path; each value equals its constant's name in lower case.
     */
    private final String spriteName;

    HeartSprite(String spriteName) {
        this.spriteName = spriteName;
    }

    public String spriteName() {
        return spriteName;
    }

    /**
     * Hardcore picks the sprite family first. Within a family, wither wins over poison and poison
     * wins over freezing, so only one status ever shows. Example: hardcore, poisoned and withered
     * with half false gives WITHERED_HARDCORE_FULL, and the same flags without hardcore give
     * WITHERED_FULL.
     */
    public static HeartSprite filledHealth(boolean hardcore, boolean poisoned, boolean withered, boolean frozen, boolean half) {
        if (hardcore) {
            if (withered) {
                return half ? WITHERED_HARDCORE_HALF : WITHERED_HARDCORE_FULL;
            }
            if (poisoned) {
                return half ? POISONED_HARDCORE_HALF : POISONED_HARDCORE_FULL;
            }
            if (frozen) {
                return half ? FROZEN_HARDCORE_HALF : FROZEN_HARDCORE_FULL;
            }
            return half ? HARDCORE_HALF : HARDCORE_FULL;
        }
        if (withered) {
            return half ? WITHERED_HALF : WITHERED_FULL;
        }
        if (poisoned) {
            return half ? POISONED_HALF : POISONED_FULL;
        }
        if (frozen) {
            return half ? FROZEN_HALF : FROZEN_FULL;
        }
        return half ? HALF : FULL;
    }

    /**
     * Wither is the only status that changes absorption hearts; poison and freezing are not
     * parameters, so the absorbing sprites show unless the entity is withered.
     */
    public static HeartSprite filledAbsorption(boolean hardcore, boolean withered, boolean half) {
        if (hardcore) {
            if (withered) {
                return half ? WITHERED_HARDCORE_HALF : WITHERED_HARDCORE_FULL;
            }
            return half ? ABSORBING_HARDCORE_HALF : ABSORBING_HARDCORE_FULL;
        }
        if (withered) {
            return half ? WITHERED_HALF : WITHERED_FULL;
        }
        return half ? ABSORBING_HALF : ABSORBING_FULL;
    }
}
