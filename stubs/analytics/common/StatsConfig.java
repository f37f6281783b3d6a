/* Stand-in for the analytics SDK (compiled with the app): its configuration. */
package common;

public class StatsConfig {
    static String appKey;
    static String channel;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setChannel(String name) {
        channel = name;
    }
}
