// Stand-in for the ad SDK's reward ad host.
package reward;

import options.ViewOptionsListener;

public interface RewardAdHost extends ViewOptionsListener {
}
