// Stand-in for the ad SDK's tracking manager.
package tracking;

public final class TrackingManager {
    public static final class Holder {
        public static final TrackingManager INSTANCE = new TrackingManager();
    }
}
