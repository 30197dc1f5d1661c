/*
 * Pairs a setter and a getter so an int entity id can be stored on a render state and read back
 * later.
 */
package dev.valtaren.healthindicatornext.client.access;

public interface LivingEntityRenderStateAccess {
    void healthIndicatorNext$setEntityId(int entityId);

    int healthIndicatorNext$getEntityId();
}
