// Stand-in for the ad SDK's config update handler.
package update;

public final class ConfigUpdateHandler {
}
