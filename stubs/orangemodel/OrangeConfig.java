// Stand-in for the ad SDK's remote config model (no entries here).
package orangemodel;

public final class OrangeConfig {
}
