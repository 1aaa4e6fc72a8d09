// Stand-in for the ad mediation SDK's express (template) ad wrapper (see io.AdWrapper).
package feed;

import io.AdWrapper;

public class ExpressAdWrapper extends AdWrapper {
}
