// Stand-in for the ad SDK's thread pool, under its second name (same pool as executor.AdThreadPool).
package task;

public final class AdThreadPool extends executor.AdThreadPool {
}
