// Stand-in for the ad SDK's request context of a click-track or impression request.
package ads.clicktrack;

public final class AdRequestContext {
}
