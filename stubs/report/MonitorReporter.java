// Stand-in for the ad SDK monitor's reporter; it reports nothing.
package report;

import storage.AdStorage;

public final class MonitorReporter {
    public AdStorage storage;
}
