// Stand-in for the ad SDK monitor's storage; it stores nothing.
package storage;

public final class AdStorage {
}
