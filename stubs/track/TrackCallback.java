// Stand-in for the ad SDK's request callback, under its second name (see request.RequestCallback).
package track;

public interface TrackCallback extends request.RequestCallback {
}
