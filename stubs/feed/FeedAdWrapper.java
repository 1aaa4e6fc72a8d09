// Stand-in for the ad mediation SDK's feed ad wrapper (see io.AdWrapper).
package feed;

import io.AdWrapper;

public class FeedAdWrapper extends AdWrapper {
}
