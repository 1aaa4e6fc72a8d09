// Stand-in for the ad SDK's init lock.
package sync;

public final class InitLock {
}
