/*
 * Reports the platform target as the fixed string "fabric"; each call returns the same constant
 * without any lookup.
 */
package architectury_inject_health_indicator_next_common_0a36a91d77be4e44bb7e288cd993168c_5bb7a22f7cf44ffa3fb39645c2726a69e7d4387ed5c357a507b7a89dd02e686bhealth_indicator_nextcommon103devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
