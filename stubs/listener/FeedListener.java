// Stand-in for the ad SDK's feed listener.
package listener;

public interface FeedListener<T> {
}
