/*
 * Same as the common variant: getCurrentTarget always returns the literal "fabric", here in the
 * client-side package.
 */
package architectury_inject_health_indicator_next_commonclient_c8399e1bbd1e412988f936b98fe94638_9c1ed7c2c292baf90bd0a4f5fb555bb5150750b09d4719f43ec4645a7f13cc51health_indicator_nextcommonclient103devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
