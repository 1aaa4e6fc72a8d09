// Stand-in for the ad SDK's reporter, under a third name (see reporting.AdReporter).
package e0;

public final class AdReporter extends reporting.AdReporter {
}
