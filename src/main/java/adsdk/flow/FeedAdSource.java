/*
 * Contract for a feed ad: a BaseAd that can also be destroyed.
 */
package adsdk.flow;

import ad.BaseAd;

public interface FeedAdSource extends BaseAd {

    void destroy();


}
