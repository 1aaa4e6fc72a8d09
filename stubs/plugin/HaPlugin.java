// Stand-in for the ad SDK's APM plugin type (not the app's ha.HaPlugin).
package plugin;

public final class HaPlugin {
}
