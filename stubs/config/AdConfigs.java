// Stand-in for the ad SDK's slot configs: no slot is configured here.
package config;

public final class AdConfigs {
    public static Object get(String slot) {
        return null;
    }
}
