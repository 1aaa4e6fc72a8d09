// Stand-in for the ad SDK's reporter, under a second name (see reporting.AdReporter).
package report;

public final class AdReporter extends reporting.AdReporter {
}
