// Stand-in for the ad SDK activity monitor's lock.
package track;

public final class ActivityMonitorLock {
}
