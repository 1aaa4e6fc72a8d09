// Stand-in for the ad SDK's request callback, under its second name (see o3.RequestCallback).
package track;

public interface TrackCallback extends o3.RequestCallback {
}
