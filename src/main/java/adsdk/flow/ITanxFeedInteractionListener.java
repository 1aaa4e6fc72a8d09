/*
 * Feed interaction callbacks typed to FeedAdSource, with no extra methods.
 */
package adsdk.flow;

import listener.FeedListener;

public interface ITanxFeedInteractionListener extends FeedListener<FeedAdSource> {
}
